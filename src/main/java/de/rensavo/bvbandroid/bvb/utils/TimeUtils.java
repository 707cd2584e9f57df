package de.rensavo.bvbandroid.bvb.utils;

public class TimeUtils {

    //Splits the difference between two timestamps into days, hours, minutes and seconds,
    //reusing the given CalendarDifference if there is one.
    public static CalendarDifference calculateDifference(long date1, long date2, CalendarDifference cd) {
        // Using the absolute value means argument order does not matter.
        long diffMilliSeconds = Math.abs(date1 - date2);
        // Days are not capped. Leftover milliseconds below one second are dropped. Example:
        // 90061000 ms gives 1 day, 1 h, 1 min, 1 s.
        long dayCount = diffMilliSeconds / (1000 * 60 * 60 * 24);
        diffMilliSeconds %= 1000 * 60 * 60 * 24;
        long seconds = (diffMilliSeconds / 1000) % 60;
        long minutes = (diffMilliSeconds / (1000 * 60)) % 60;
        long hours = (diffMilliSeconds / (1000 * 60 * 60)) % 24;
        // A passed instance is overwritten and returned, so callers can reuse one object per tick.
        if (cd != null) {
            cd.set(dayCount, hours, minutes, seconds);
        } else {
            cd = new CalendarDifference(dayCount, hours, minutes, seconds);
        }
        return cd;
    }

    public static boolean isOlderThanOneDay(long millis) {
        long now = System.currentTimeMillis();
        long twentyFourHoursAgo = now - (24 * 60 * 60 * 1000);
        // True for exactly 24 hours ago and for 0. False for any time in the future.
        return twentyFourHoursAgo >= millis;
    }
}
