/*
 * Gson model of an Instagram post with caption, timestamp, media type, links and media URLs. The
 * "type" and "media_type" keys both map to the nested Type enum, which accepts only "VIDEO" or
 * "IMAGE". getContentText returns the caption, logging the post id when it is missing.
 * getSocialUser returns null for every post, so callers of the base method get no author for
 * Instagram.
 */
package de.rallalor.core.api.models.network.social;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.logger.L;

import java.io.Serializable;

import org.joda.time.DateTime;

public class InstagramSocialNewsSource extends AbstractSocialNewsSource {

    public enum Type implements Serializable {
        @SerializedName("VIDEO")
        VIDEO,

        @SerializedName("IMAGE")
        IMAGE
    }

    @SerializedName("id")
    private String mId;

    @SerializedName("link")
    @Nullable
    private String mLink;

    @SerializedName("caption")
    @Nullable
    private String caption;

    @SerializedName("timestamp")
    private DateTime timestamp;

    @SerializedName("type")
    private Type mType;

    /**
     * Gson's enum handling leaves this null for a value other than "VIDEO" or "IMAGE".
     */
    @SerializedName("media_type")
    private Type mediaType;

    @SerializedName("media_url")
    @Nullable
    private String mediaUrl;

    @SerializedName("shortcode")
    private String shortcode;

    @SerializedName("thumbnail_url")
    @Nullable
    private String thumbnail_url;

    @SerializedName("permalink")
    private String permalink;

    public String getId() {
        return mId;
    }

    /**
     * Returns the caption as it is. When the caption is missing, the post id is passed to L.verbose and
     * the result is null.
     */
    @Nullable
    public String getContentText() {
        if (caption == null) {
            L.verbose("Missing caption for instagram stream item: " + mId);
        }

        return caption;
    }

    public String getLink() {
        return mLink;
    }

    public Type getMediaType() {
        return mediaType;
    }


    public String getShortCode() {
        return shortcode;
    }


    @Nullable
    public String getThumbnailUrl() {
        return thumbnail_url;
    }

    public Type getType() {
        return mType;
    }

    /**
     * No author data is mapped for Instagram posts, so anyone calling this through the base type
     * must handle null.
     */
    @Override
    @Nullable
    public ISocialUser getSocialUser() {
        return null;
    }
}
