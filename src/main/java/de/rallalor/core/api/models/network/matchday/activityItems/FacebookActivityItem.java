/*
 * Gson model of a Facebook post: message, picture, link and author name. The comment and like
 * totals are each nested as summary.total_count.
 */
package de.rallalor.core.api.models.network.matchday.activityItems;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacebookActivityItem extends AbstractActivityItem {

    @SerializedName("message")
    public String message;

    @SerializedName("picture")
    public String picture;

    @SerializedName("from")
    public From from;

    @SerializedName("link")
    public String link;

    @SerializedName("comments")
    public Comments comments;

    @SerializedName("likes")
    public Likes likes;

    /**
     * Holds only the author name from the "from" object.
     */
    public static class From implements Serializable {

        @SerializedName("name")
        public String name;
    }

    /**
     * Shared by Comments and Likes. total_count stays 0 when its key is missing.
     */
    public static class Summary implements Serializable {

        @SerializedName("total_count")
        public int total_count;
    }

    public static class Comments implements Serializable {

        @SerializedName("summary")
        public Summary summary;
    }

    public static class Likes implements Serializable {

        @SerializedName("summary")
        public Summary summary;
    }
}
