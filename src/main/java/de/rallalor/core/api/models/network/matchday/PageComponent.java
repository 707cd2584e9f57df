/*
 * Gson model of one page block. Its type says whether it is a heading, text or gallery, and html
 * and images are read from JSON.
 */
package de.rallalor.core.api.models.network.matchday;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PageComponent implements Serializable {

    public enum Type implements Serializable {
        @SerializedName("heading")      HEADING,
        @SerializedName("text")         TEXT,
        @SerializedName("gallery")      GALLERY
    }

    @SerializedName("type")
    public Type type;

    @SerializedName("html")
    public String originalText;

    @SerializedName("images")
    public List<Image> images;

    /**
     * A gallery image url, with an optional url of an external page tied to that image.
     */
    public static class Image implements Serializable {

        @SerializedName("url")
        public String url;

        @SerializedName("external_landing_page_url")
        public String externalLandingPageUrl;
    }
}
