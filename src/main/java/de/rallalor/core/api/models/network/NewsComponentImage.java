/*
 * Gson model of an image in a news part: a NewsComponentImageSize holding its size variants, a
 * caption read from the description key, and a url.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsComponentImage implements Serializable{

    @SerializedName("size")
    private NewsComponentImageSize mNewsComponentImageSize;

    /**
     * Has a getter but no setter, so only Gson fills it.
     */
    @SerializedName("description")
    private String mSubText;

    @SerializedName("url")
    private String mUrl;

    public NewsComponentImage() {
    }

    public NewsComponentImageSize getSize() {
        return mNewsComponentImageSize;
    }

    public String getSubText() {
        return mSubText;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setSize(NewsComponentImageSize size) {
        this.mNewsComponentImageSize = size;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
