/*
 * Gson model holding two strings for one image, large and medium, read from keys of the same name
 * and each with a getter and a setter.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsComponentImageSize implements Serializable{

    @SerializedName("large")
    private String mLarge;

    @SerializedName("medium")
    private String mMedium;

    public NewsComponentImageSize() {
    }

    public String getLarge() {
        return mLarge;
    }

    public String getMedium() {
        return mMedium;
    }

    public void setLarge(String large) {
        this.mLarge = large;
    }

    public void setMedium(String medium) {
        this.mMedium = medium;
    }
}
