/*
 * Models one entry of a mixed feed decoded by Gson: a raw type string, media URLs, the posting
 * account, a publish time and an optional payload attached afterwards. The raw type is mapped
 * lazily to an AllStreamItemType by case-insensitive alias matching, and the result is cached.
 * Each typed payload getter checks that type first and returns null on a mismatch; otherwise it
 * casts the stored payload, so the object given to setPayload has to fit the item's type or the
 * cast throws ClassCastException.
 */
package de.rallalor.core.api.models.network;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.network.matchday.activityItems.InstagramActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.TwitterActivityItem;
import de.rallalor.core.api.models.network.media.Video;
import de.rallalor.core.api.models.network.social.FacebookSocialNewsSource;
import de.rallalor.core.api.models.network.social.InstagramSocialNewsSource;
import de.rallalor.core.logger.L;

import java.io.Serializable;

@SuppressWarnings("unused")
public class AllStreamItem implements Serializable {

    /**
     * Private and read only by getAccountName and getUserName; filled from the JSON keys name and
     * username.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static class AllStreamAccount implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("username")
        private String userName;
    }

    /**
     * Cache for the parsed type; null until the first getType() call fills it from mUnparsedType.
     */
    private AllStreamItemType mType;

    @SerializedName("type")
    private String mUnparsedType;

    @SerializedName("image_url")
    private String mImageUrl;

    @SerializedName("video_url")
    private String mVideoUrl;

    @SerializedName("profile_image_url")
    private String mProfileImageUrl;

    @SerializedName("account")
    private AllStreamAccount mAccount;

    /**
     * Attached through setPayload rather than read from a named JSON key; hasPayload reports
     * whether one is present.
     */
    @Nullable
    private Object mPayload;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("published_at")
    private java.util.Calendar mPublishedAt;

    public boolean hasPayload() {
        return mPayload != null;
    }

    /**
     * Each constant pairs the payload class expected for it, or null where none is given, with the
     * type strings that map to it.
     */
    public enum AllStreamItemType {

        NEWS(News.class, "news", "news_item"),
        VIDEO(Video.class, "video"),
        TWEET(TwitterActivityItem.class, "tweet"),
        FACEBOOK(FacebookSocialNewsSource.class, "facebook_post"),
        INSTAGRAM(InstagramActivityItem.class, "graph_instagram_post"),
        STATS(null, "stats"),
        TUMBLR(null, "tumblr_post"),
        GOOGLE(null, "google_activity"),
        YOUTUBE(null, "youtube_video"),
        /**
         * All live-ticker event strings parse to this single constant, so callers cannot tell
         * goals from cards at this level.
         */
        MATCH_EVENT(null,
                "card_event",                    // Card
                "substitution_event",            // Substitution
                "goal_event",                    // Goal
                "timetable_action_event",        // Timetable actions
                "lineup_complete_event",         // Lineup complete
                "team_lineup_complete_event",    // Team lineup complete
                "comment_event",                 // Comment
                "card_comment_event",            // Comment with "card" sub event
                "substitution_comment_event",    // Comment with "substitution" sub event
                "goal_comment_event",            // Comment with "goal" sub event
                "timetable_action_comment_event" // Comment with "timetable action" sub event
        ),
        /**
         * Fallback returned by parse when nothing matches; its alias only matches the literal
         * string "??".
         */
        UNKNOWN(null, "??");

        private final String[] mTypeStrings;
        @Nullable
        private final Class mPayloadClass;

        AllStreamItemType(@Nullable Class payloadClass, String... typeStrings) {
            mPayloadClass = payloadClass;
            mTypeStrings = typeStrings;
        }

        /**
         * Walks the constants in declaration order and each one's aliases, returning the first
         * case-insensitive match: "TWEET" and "tweet" both give TWEET, while "blog" logs a warning
         * and gives UNKNOWN. A null input matches nothing, because equalsIgnoreCase(null) is
         * false, so it also yields UNKNOWN.
         */
        static AllStreamItemType parse(String typeString) {
            for (AllStreamItemType type : values()) {
                for (String s : type.mTypeStrings) {
                    if (s.equalsIgnoreCase(typeString)) {
                        return type;
                    }
                }
            }

            L.warnWithCaller("Could not parse item type: " + typeString);
            return UNKNOWN;
        }

        @Nullable
        public Class getPayloadType() {
            return mPayloadClass;
        }
    }

    @Nullable
    public String getAccountName() {
        // Null when either the account object or its name is missing.
        if (mAccount == null || null == mAccount.name) {
            return null;
        }
        return mAccount.name;
    }

    public String getImageURL() {
        return mImageUrl;
    }

    @Nullable
    public News getNewsPayload() {
        // The type check comes first, so any non-NEWS item returns null even when a payload is
        // set.
        return getType() != AllStreamItemType.NEWS ? null : (News) mPayload;
    }

    public String getProfileImageURL() {
        return mProfileImageUrl;
    }

    public java.util.Calendar getPublishedAt() {
        return mPublishedAt;
    }

    @Nullable
    public FacebookSocialNewsSource getFacebookPayload() {
        return getType() != AllStreamItemType.FACEBOOK ? null : (FacebookSocialNewsSource) mPayload;

    }

    @Nullable
    public InstagramSocialNewsSource getInstagramPayload() {
        return getType() != AllStreamItemType.INSTAGRAM ? null : (InstagramSocialNewsSource) mPayload;
    }

    @Nullable
    public TwitterActivityItem getTwitterPayload() {
        return getType() != AllStreamItemType.TWEET ? null : (TwitterActivityItem) mPayload;
    }

    /**
     * Parses once and caches, UNKNOWN included, so an unmatched type string is warned about only
     * on the first call per item.
     */
    public AllStreamItemType getType() {
        if (mType == null) {
            mType = AllStreamItemType.parse(mUnparsedType);
        }

        return mType;
    }

    @Nullable
    public String getUserName() {
        if (mAccount == null || null == mAccount.userName) {
            return null;
        }

        return mAccount.userName;
    }

    @Nullable
    public Video getVideoPayload() {
        return getType() != AllStreamItemType.VIDEO ? null : (Video) mPayload;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    /**
     * Stores the object as given, with no check against getType(); the typed getters rely on it
     * being the matching class.
     */
    public void setPayload(Object activity) {
        mPayload = activity;
    }

}
