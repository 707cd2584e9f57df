/*
 * Gson model of a tweet in the feed: its text and author, attached media under entities, and
 * favorite and retweet counts. When present, it also holds the retweeted original with that
 * tweet's own author and texts.
 */
package de.rallalor.core.api.models.network.matchday.activityItems;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TwitterActivityItem extends AbstractActivityItem {

    /**
     * String form of the tweet id, kept apart from the inherited id.
     */
    @SerializedName("id_str")
    public String idStr;

    @SerializedName("text")
    public String text;

    public static class User implements Serializable {

        @SerializedName("name")
        public String name;

        @SerializedName("screen_name")
        public String screenName;
    }

    /**
     * Holds the "media_url" value in the field mediaurl.
     */
    public static class Media implements Serializable {

        @SerializedName("media_url")
        public String mediaurl;
    }

    public static class Entities implements Serializable {

        @SerializedName("media")
        public List<Media> mediaList;
    }

    /**
     * The original tweet when this one is a retweet. Gson leaves it null when the key is missing.
     */
    public static class RetweetedStatus implements Serializable {

        @SerializedName("user")
        public User user;

        @SerializedName("full_text")
        public String fullText;

        @SerializedName("text")
        public String text;
    }

    @SerializedName("entities")
    public Entities entities;

    @SerializedName("user")
    public User user;

    @SerializedName("retweeted_status")
    public RetweetedStatus retweetedStatus;

    /**
     * Both counts are ints, so a missing key leaves them at 0.
     */
    @SerializedName("favorite_count")
    public int favorite_count;

    @SerializedName("retweet_count")
    public int retweet_count;

    @SerializedName("link")
    public String link;
}
