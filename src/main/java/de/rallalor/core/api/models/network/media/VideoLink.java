/*
 * Gson-mapped video link whose "url" value can only be read through getUrl.
 */
package de.rallalor.core.api.models.network.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoLink implements Serializable {

    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
