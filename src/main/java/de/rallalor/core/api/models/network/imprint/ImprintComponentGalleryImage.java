/*
 * Gson model of one imprint gallery image, holding only its url.
 */
package de.rallalor.core.api.models.network.imprint;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImprintComponentGalleryImage implements Serializable {
    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
