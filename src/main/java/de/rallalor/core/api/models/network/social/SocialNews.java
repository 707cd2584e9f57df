/*
 * One item of a social stream: network, account, external id, publish time and image, profile
 * image and video URLs, all mapped from JSON. The network-specific payload is not read from any
 * JSON key here. Callers attach it through setSource, and SocialNetwork names the payload class
 * for each network.
 */
package de.rallalor.core.api.models.network.social;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.SocialStream;

import java.io.Serializable;
import java.util.Calendar;

public class SocialNews implements Serializable {


    @SerializedName("type")
    private SocialNetwork mNetwork;

    @SerializedName("account")
    private SocialStream.SocialStreamAccount mAccount;

    @SerializedName("external_id")
    private String mId;

    @SerializedName("published_at")
    private Calendar mPublishedAt;

    @SerializedName("image_url")
    private String mImageURL;

    @SerializedName("profile_image_url")
    private String mProfileImageURL;

    @SerializedName("video_url")
    private String mVideoURL;

    /**
     * Stays null until setSource is called; getSource returns whatever was last set.
     */
    private AbstractSocialNewsSource mSource;

    public String getImageURL() {
        return mImageURL;
    }

    public void setSource(AbstractSocialNewsSource source) {
        mSource = source;
    }

    public String getId() {
        return mId;
    }

    public SocialNetwork getNetwork() {
        return mNetwork;
    }

    public AbstractSocialNewsSource getSource() {
        return mSource;
    }

    public Calendar getPublishedAt() {
        return mPublishedAt;
    }

    public SocialStream.SocialStreamAccount getAccount() {
        return mAccount;
    }

    public String getProfileImageURL() {
        return mProfileImageURL;
    }

    public String getVideoURL() {
        return mVideoURL;
    }

}
