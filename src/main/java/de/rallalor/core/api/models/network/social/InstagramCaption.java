/*
 * Gson model of an Instagram caption, holding its text under the JSON key "text".
 */
package de.rallalor.core.api.models.network.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstagramCaption implements Serializable {

    @SerializedName("text")
    private String mText;

    public String getText() {
        return mText;
    }

}
