/*
 * Instagram author: "full_name" becomes the screen name and "username" the user name, as
 * ISocialUser expects; a profile picture URL is stored too.
 */
package de.rallalor.core.api.models.network.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SocialInstagramUser implements ISocialUser, Serializable {


    @SerializedName("full_name")
    private String mScreenName;

    @SerializedName("username")
    private String mUserName;

    @SerializedName("profile_picture")
    private String mProfilePicture;

    @Override
    public String getScreenName() {
        return mScreenName;
    }

    @Override
    public String getUserName() {
        return mUserName;
    }
}
