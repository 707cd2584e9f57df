/*
 * Gson model of a matchday gallery: a declared image count and the image list.
 */
package de.rallalor.core.api.models.network.matchday;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Gallery implements Serializable {

    /**
     * Read separately from images, so nothing here keeps it equal to images.size().
     */
    @SerializedName("images_count")
    public int imagesCount;

    @SerializedName("images")
    public List<GalleryImage> images;
}
