/*
 * Feed item that holds an image resource id given at construction.
 */
package de.rallalor.core.api.models.network.matchday.activityItems;

import com.google.gson.annotations.SerializedName;

public class TeaserImageActivityItem extends AbstractActivityItem {

    /**
     * This class has only this constructor, so each instance needs the resource id.
     */
    public TeaserImageActivityItem(int imageResourceId) {
        this.imageResource = imageResourceId;
    }

    @SerializedName("image_resource")
    public int imageResource;
}
