/*
 * Gson model of a Facebook post: type, author, id, message, link, and like and comment counts.
 * getContentText returns the message and getSocialUser the author from "from".
 */
package de.rallalor.core.api.models.network.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacebookSocialNewsSource extends AbstractSocialNewsSource {

    public enum Type implements Serializable {
        @SerializedName("link")
        LINK
    }

    /**
     * Matches the nested shape {"summary":{"total_count":n}}, so a like count is read as
     * likes.summary.total_count; either level is null when its key is absent.
     */
    public static class StatWrapper implements Serializable {
        @SerializedName("summary")
        public Summary summary;
    }

    public static class Summary implements Serializable {
        @SerializedName("total_count")
        public int total_count;
    }

    @SerializedName("type")
    private Type mType;

    @SerializedName("from")
    private SocialFacebookUser mSocialUser;

    @SerializedName("id")
    private String mId;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("link")
    private String mLink;

    @SerializedName("likes")
    public StatWrapper likes;

    @SerializedName("comments")
    public StatWrapper comments;

    public String getContentText() {
        return mMessage;
    }

    public String getLink() {
        return mLink;
    }

    public Type getType() {
        return mType;
    }

    public ISocialUser getSocialUser() {
        return mSocialUser;
    }

    public String getId() {
        return mId;
    }
}
