/*
 * Maps the "type" string of a stream item to a network and to the source class its payload belongs
 * to, e.g. "tweet" gives TWITTER and TwitterSocialNewsSource.
 */
package de.rallalor.core.api.models.network.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum SocialNetwork implements Serializable {

    @SerializedName("facebook_post")
    FACEBOOK(FacebookSocialNewsSource.class),

    @SerializedName("tweet")
    TWITTER(TwitterSocialNewsSource.class),

    @SerializedName("graph_instagram_post")
    INSTAGRAM(InstagramSocialNewsSource.class);

    private Class mNewsSourceClass;

    SocialNetwork(Class newsSourceClass) {
        mNewsSourceClass = newsSourceClass;
    }

    public Class getNewsSourceClass() {
        return mNewsSourceClass;
    }
}
