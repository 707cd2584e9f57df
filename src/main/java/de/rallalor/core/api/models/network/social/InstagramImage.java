package de.rallalor.core.api.models.network.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One rendition of an Instagram image.
 */
public class InstagramImage implements Serializable {

    @SerializedName("url")
    private String mUrl;
}
