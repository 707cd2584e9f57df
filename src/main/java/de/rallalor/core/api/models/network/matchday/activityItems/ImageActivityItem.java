/*
 * Feed item with float image dimensions and an aspect ratio derived from them.
 */
package de.rallalor.core.api.models.network.matchday.activityItems;

import com.google.gson.annotations.SerializedName;

public class ImageActivityItem extends AbstractActivityItem {

    /**
     * These float fields hide the inherited int imageWidth and imageHeight. Here the names hold
     * the "width" and "height" values, not "image_width" and "image_height".
     */
    @SerializedName("width")
    public float imageWidth;

    @SerializedName("height")
    public float imageHeight;

    /**
     * Returns width divided by height, so 1920 by 1080 gives about 1.78. It returns 0 when either
     * side is zero or negative, which avoids dividing by zero.
     */
    public float getAspectRatio() {
        float aspect = 0;
        if (imageWidth > 0 && imageHeight > 0) {
            aspect = imageWidth / imageHeight;
        }
        return aspect;
    }
}
