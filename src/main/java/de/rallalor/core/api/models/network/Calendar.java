/*
 * Gson model of a named calendar: a title plus its list of CalendarEvent entries, exposed through
 * getters only.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Calendar {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("events")
    private List<CalendarEvent> mEvents;


    public Calendar() {
    }

    public List<CalendarEvent> getEvents() {
        return mEvents;
    }

    public String getTitle() {
        return mTitle;
    }
}
