/*
 * Imprint component that adds a list of gallery images read from the "images" key.
 */
package de.rallalor.core.api.models.network.imprint;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImprintComponentGallery extends ImprintComponent {
    @SerializedName("images")
    private List<ImprintComponentGalleryImage> mImages;

    public List<ImprintComponentGalleryImage> getImages() {
        return mImages;
    }
}
