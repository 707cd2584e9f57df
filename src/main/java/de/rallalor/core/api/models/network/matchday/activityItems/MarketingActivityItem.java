/*
 * Feed item that adds only a url.
 */
package de.rallalor.core.api.models.network.matchday.activityItems;

import com.google.gson.annotations.SerializedName;

public class MarketingActivityItem extends AbstractActivityItem {

    @SerializedName("url")
    public String url;
}
