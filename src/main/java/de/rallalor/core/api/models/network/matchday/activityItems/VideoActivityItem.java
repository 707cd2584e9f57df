/*
 * Gson model of a video feed item: title, description, a large preview image, plain links, and
 * sources tagged with format and quality.
 */
package de.rallalor.core.api.models.network.matchday.activityItems;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoActivityItem extends AbstractActivityItem {

    /**
     * Holds only a url.
     */
    public static class VideoLink implements Serializable {

        @SerializedName("url")
        public String url;
    }

    /**
     * Each source pairs a url with format and quality as free strings. Nothing in this class
     * chooses among the sources.
     */
    public static class VideoSource implements Serializable {

        @SerializedName("url")
        public String url;

        @SerializedName("format")
        public String format;

        @SerializedName("quality")
        public String quality;
    }

    /**
     * Only the large preview size is read from "preview_images".
     */
    public static class PreviewImages implements Serializable {

        @SerializedName("large")
        public String large;
    }

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("preview_images")
    public PreviewImages previewImages;

    /**
     * Links and sources are separate lists with no ordering tied between them.
     */
    @SerializedName("video_links")
    public List<VideoLink> videoLinks;

    @SerializedName("video_sources")
    public List<VideoSource> videoSources;
}
