package de.rallalor.core.utils;

import android.text.TextUtils;

import de.rallalor.core.api.models.network.News;

public class NewsUtils {

    /**
     * Only news with a web address can be shared.
     */
    public static boolean isShareable(News news) {
        return news != null && !TextUtils.isEmpty(news.getUrl());
    }

    public static String getLabel(News news) {
        return news.getCategory() == null ? "" : news.getCategory();
    }

    /**
     * The label in bold, as HTML.
     */
    public static String getHeaderInfo(News news) {
        return "<b>" + TextUtils.htmlEncode(getLabel(news)) + "</b>";
    }
}
