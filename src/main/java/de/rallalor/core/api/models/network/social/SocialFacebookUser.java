/*
 * Facebook author: "name" fills the screen name and "username" the user name.
 */
package de.rallalor.core.api.models.network.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SocialFacebookUser implements ISocialUser, Serializable {

    @SerializedName("name")
    private String mScreenName;

    @SerializedName("username")
    private String mUserName;

    public String getScreenName() {
        return mScreenName;
    }

    public String getUserName() { return mUserName; }

}
