/*
 * Groups two renditions of an Instagram image, standard resolution and thumbnail, mapped from the
 * "standard_resolution" and "thumbnail" JSON keys.
 */
package de.rallalor.core.api.models.network.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstagramImageInformation implements Serializable {

    @SerializedName("standard_resolution")
    private InstagramImage mStandardImage;

    @SerializedName("thumbnail")
    private InstagramImage mThumbnailImage;

    public InstagramImage getStandardImage() {
        return mStandardImage;
    }

    public InstagramImage getThumbnailImage() {
        return mThumbnailImage;
    }
}
