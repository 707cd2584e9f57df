package de.rensavo.bvbandroid.bvb.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.api.models.network.News;
import de.rallalor.core.logger.L;

public class IntentUtils {

    /**
     * Offers the article's web link, with its teaser title as subject, to the apps that share text.
     */
    public static void shareNews(FragmentActivity activity, News news) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (news.getTeaser() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, news.getTeaser().getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, news.getUrl());
        activity.startActivity(Intent.createChooser(intent,
                activity.getString(R.string.social_share_intent_chooser_dialog_title)));
    }

    /**
     * Opens the uri in the app that handles it, such as a video player or the browser.
     */
    public static void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.errorWithCaller("No app opens " + uri);
        }
    }
}
