/*
 * Feed item with a name and an external url.
 */
package de.rallalor.core.api.models.network.matchday.activityItems;

import com.google.gson.annotations.SerializedName;

public class ExternalActivityItem extends AbstractActivityItem {

    @SerializedName("name")
    public String name;

    @SerializedName("url")
    public String url;
}
