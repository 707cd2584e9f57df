/*
 * Gson model pairing a gallery id with a category string.
 */
package de.rallalor.core.api.models.network.matchday;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GalleryInformation implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("category")
    public String category;
}
