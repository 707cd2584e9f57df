/*
 * Gson model of a tweet with author, string and numeric ids, text, retweet and favorite counts,
 * and an optional retweeted status. The setters allow building a tweet by hand.
 */
package de.rallalor.core.api.models.network.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TwitterSocialNewsSource extends AbstractSocialNewsSource {

    /**
     * The original tweet of a retweet; its text or fullText may be missing.
     */
    public static class RetweetedStatus implements Serializable {
        @SerializedName("full_text")
        public String fullText;
        @SerializedName("text")
        public String text;
        @SerializedName("user")
        public SocialTwitterUser user;
    }

    @SerializedName("user")
    private SocialTwitterUser mSocialUser;

    @SerializedName("id_str")
    private String mIdStr;

    @SerializedName("id")
    private long mId;

    @SerializedName("text")
    private String mText;

    @SerializedName("retweet_count")
    public int retweet_count;

    @SerializedName("favorite_count")
    public int favorite_count;

    @SerializedName("retweeted_status")
    public RetweetedStatus retweetedStatus;

    public void setIdStr(String idStr) {
        mIdStr = idStr;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setSocialUser(SocialTwitterUser socialUser) {
        mSocialUser = socialUser;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getContentText() {
        if (retweetedStatus == null || retweetedStatus.user == null || retweetedStatus.user.getUserName() == null) {
            return mText;
        }

        String text = retweetedStatus.text == null ? retweetedStatus.fullText : retweetedStatus.text;

        return String.format("RT @%s: %s", retweetedStatus.user.getUserName(), text);
    }

    public SocialTwitterUser getSocialUser() {
        return mSocialUser;
    }

    public String getIdStr() {
        return mIdStr;
    }

    public long getId() {
        return mId;
    }
}
