/*
 * Holds a time difference split into days, hours, minutes and seconds. set overwrites all four at
 * once, and the constructor goes through it. No field is checked, so a caller may store negative
 * values or values past 24 hours or 60 minutes.
 */
package de.rensavo.bvbandroid.bvb.utils;

/**
 * Mutable split of a time difference, filled by {@link TimeUtils#calculateDifference}.
 */
public class CalendarDifference {
    private long days;
    private long hours;
    private long minutes;
    private long seconds;

    public CalendarDifference(long days, long hours, long minutes, long seconds) {
        set(days, hours, minutes, seconds);
    }

    public void set(long days, long hours, long minutes, long seconds) {
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public long getDays() {
        return days;
    }

    public long getHours() {
        return hours;
    }

    public long getMinutes() {
        return minutes;
    }

    public long getSeconds() {
        return seconds;
    }
}
