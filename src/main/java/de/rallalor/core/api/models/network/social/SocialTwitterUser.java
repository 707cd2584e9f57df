/*
 * Twitter author: "name" is the screen name and "screen_name" the user name, so the handle comes
 * from getUserName. The setters let code build a user by hand.
 */
package de.rallalor.core.api.models.network.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SocialTwitterUser implements ISocialUser, Serializable {

    @SerializedName("name")
    private String mScreenName;

    @SerializedName("screen_name")
    private String mUserName;

    public String getScreenName() {
        return mScreenName;
    }

    @Override
    public String getUserName() {
        return mUserName;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
