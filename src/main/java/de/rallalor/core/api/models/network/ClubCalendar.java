/*
 * Gson model of a club calendar with an int id, a title and the string from the ics key, exposed
 * through getters only.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClubCalendar implements Serializable {

    @SerializedName("id")
    private int mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("ics")
    private String mIcs;

    public ClubCalendar() {
    }

    public String getIcs() {
        return mIcs;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }
}
