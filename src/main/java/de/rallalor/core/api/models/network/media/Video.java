/*
 * Gson model for a video item with id, title, description, source type, preview images, publish
 * time and a list of links. Gson fills the private fields. Setters exist only for preview images,
 * publish time, title and links. getUrl is a shortcut to the URL of the first entry in the links
 * list.
 */
package de.rallalor.core.api.models.network.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class Video implements Serializable {

    @SerializedName("id")
    private String mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("source_type")
    private String mSourceType;
    @SerializedName("preview_images")
    private PreviewImages mPreviewImages;
    @SerializedName("published_at")
    private Calendar mPublishedAt;
    @SerializedName("video_links")
    private List<VideoLink> mVideoLinks;

    /**
     * The no-arg constructor leaves every field null until Gson or the setters fill it.
     */
    public Video() {
    }

    public String getDescription() {
        return mDescription;
    }

    public String getId() {
        return mId;
    }

    public PreviewImages getPreviewImages() {
        return mPreviewImages;
    }

    public Calendar getPublishedAt() {
        return mPublishedAt;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Only the first link is used. The list must be non-null and non-empty, or this throws
     * NullPointerException or IndexOutOfBoundsException.
     */
    public String getUrl() {
        return mVideoLinks.get(0).getUrl();
    }

    public List<VideoLink> getVideoLinks() {
        return mVideoLinks;
    }

    public void setPreviewImages(PreviewImages mPreviewImages) {
        this.mPreviewImages = mPreviewImages;
    }

    public void setPublishedAt(Calendar mPublishedAt) {
        this.mPublishedAt = mPublishedAt;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * This replaces the list that getUrl reads from, so an empty list set here makes getUrl throw.
     */
    public void setVideoLinks(List<VideoLink> mVideoLinks) {
        this.mVideoLinks = mVideoLinks;
    }
}
