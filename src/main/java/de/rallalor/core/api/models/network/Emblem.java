/*
 * Gson model of a club emblem holding two image URL strings, small and medium, readable from the
 * public fields or through the matching getters.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Emblem implements Serializable {

    @SerializedName("small")
    public String smallImageUrl;

    @SerializedName("medium")
    public String mediumImageUrl;

    public Emblem() {
        // NOP
    }

    public String getMediumImageURLString() {
        return mediumImageUrl;
    }

    public String getSmallImageURLString() {
        return smallImageUrl;
    }
}
