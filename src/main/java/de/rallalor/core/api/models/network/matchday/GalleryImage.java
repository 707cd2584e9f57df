/*
 * Gson model of one gallery image with title, description, url, position and a preview size.
 * Identity rests on id alone.
 */
package de.rallalor.core.api.models.network.matchday;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GalleryImage implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("url")
    public String imageUrl;

    @SerializedName("position")
    public int position;

    @SerializedName("size")
    public Size size;

    public static class Size implements Serializable {

        @SerializedName("preview")
        public String previewUrl;
    }

    /**
     * Two images with the same id are equal even if their other fields differ. For example, two
     * images with id 7 collapse to one entry in a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof GalleryImage && id == ((GalleryImage) o).id;
    }

    @Override
    public int hashCode() {
        // Returns id, which matches equals because equal images share an id.
        return id;
    }
}
