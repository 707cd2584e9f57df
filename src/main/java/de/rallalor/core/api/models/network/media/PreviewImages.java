/*
 * Serializable holder for a preview image set; only the large variant is read from JSON and
 * exposed through a getter and setter.
 */
package de.rallalor.core.api.models.network.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreviewImages implements Serializable {

    @SerializedName("large")
    private String mLarge;

    public PreviewImages() {
    }

    public String getLarge() {
        return mLarge;
    }

    public void setLarge(String large) {
        mLarge = large;
    }
}
