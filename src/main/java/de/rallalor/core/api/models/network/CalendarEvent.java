/*
 * Gson model of one calendar event with id, uid, title and joda-time start and end instants. Each
 * instant is available both as the raw DateTime and converted to a java.util.Calendar with the
 * default locale.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import org.joda.time.DateTime;

public class CalendarEvent {

    @SerializedName("ends_at")
    private DateTime mEndsAt;

    @SerializedName("id")
    private int mId;

    @SerializedName("starts_at")
    private DateTime mStartsAt;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("uid")
    private String mUid;


    public CalendarEvent() {
    }

    /**
     * Returns the joda-time DateTime; use getEndsAt for a java.util.Calendar.
     */
    public DateTime getEndsAtDateTime() {
        return mEndsAt;
    }

    public java.util.Calendar getEndsAt() {
        // Builds a new Calendar on each call, keeping the DateTime's time zone; a missing ends_at
        // makes this throw NullPointerException.
        return mEndsAt.toCalendar(Locale.getDefault());
    }

    public int getId() {
        return mId;
    }

    public DateTime getStartsAtDateTime() {
        return mStartsAt;
    }

    public java.util.Calendar getStartsAt() {
        return mStartsAt.toCalendar(Locale.getDefault());
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUid() {
        return mUid;
    }
}
