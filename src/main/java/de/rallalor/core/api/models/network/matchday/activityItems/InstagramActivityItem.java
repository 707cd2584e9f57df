/*
 * Gson model of an Instagram post. The caption, shortcode, permalink, timestamp, user and media
 * type come from JSON. getImageUri chooses which stored url to show based on mediaType.
 */
package de.rallalor.core.api.models.network.matchday.activityItems;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.lib.network.models.AbstractImageActivityItem;

import java.io.Serializable;

import org.joda.time.DateTime;

public class InstagramActivityItem extends AbstractActivityItem implements AbstractImageActivityItem {

    @SerializedName("caption")
    private String caption;

    @Nullable
    @SerializedName("media_url")
    public String mediaUrl;

    /**
     * Constants for the "media_type" values.
     */
    public enum Type implements Serializable {
        @SerializedName("VIDEO")
        VIDEO,
        @SerializedName("IMAGE")
        IMAGE
    }

    /**
     * The posting user's ids and names.
     */
    public static class User implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("group_id")
        public String groupId;

        @SerializedName("name")
        public String name;

        @SerializedName("full_name")
        public String fullName;
    }

    @SerializedName("shortcode")
    public String shortcode;

    /**
     * Kept separate from the inherited publishedAt, which is the date that equals and compareTo
     * use.
     */
    @SerializedName("timestamp")
    public DateTime timestamp;

    @Nullable
    @SerializedName("thumbnail_url")
    private String thumbnail_url;

    @SerializedName("media_type")
    private Type mediaType;

    @SerializedName("permalink")
    public String permalink;

    @SerializedName("user")
    public User user;

    public String getCaption() {
        return caption;
    }

    /**
     * Returns thumbnail_url for VIDEO. For IMAGE or a null mediaType it returns the inherited
     * imageURL, so the result can be null either way.
     */
    public String getImageUri() {
        return mediaType == Type.VIDEO ? thumbnail_url : imageURL;
    }
}
