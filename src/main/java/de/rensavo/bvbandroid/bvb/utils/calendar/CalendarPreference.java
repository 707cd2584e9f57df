/*
 * Pairs a category name, used as the filter key, with a display title that is filled in after
 * construction.
 */
package de.rensavo.bvbandroid.bvb.utils.calendar;

public class CalendarPreference {
    public CalendarPreference(String name) {
        this.name = name;
    }

    public String name;
    public String title;
}
