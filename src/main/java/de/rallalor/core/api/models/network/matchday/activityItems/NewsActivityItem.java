/*
 * Gson model of a news feed item: title, url, teaser and the component list of the article body.
 */
package de.rallalor.core.api.models.network.matchday.activityItems;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.network.NewsComponent;
import de.rallalor.core.api.models.network.NewsTeaser;

import java.util.List;

public class NewsActivityItem extends AbstractActivityItem {

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("teaser")
    public NewsTeaser teaser;

    @SerializedName("components")
    public List<NewsComponent> components;
}
