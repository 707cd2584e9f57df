/*
 * Turns a past Calendar time into a localized relative-time string in minutes, hours, days, weeks,
 * months or years. getTimeAgo handles a missing context and the first minute, then passes the time
 * and the current time to formatTimeAgo, which derives whole-unit counts from daysBetween and
 * minutesBetween and picks one string resource from them.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.Context;
import android.text.format.DateUtils;

import de.rensavo.bvbandroid.bvb.R;

import java.util.Calendar;
import java.util.Date;

public class DateUtilsBVB {
    public static int daysBetween(Date d1, Date d2){
        // Whole days from d1 to d2, truncated toward zero: 47 hours gives 1, and d2 before d1
        // gives a negative count; 86,400,000 ms per day fits in an int.
        return (int)( (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

    public static String getTimeAgo(Context context, Calendar date) {
        if (context == null)
            return null;

        long timeDiff = System.currentTimeMillis() - date.getTimeInMillis();

        // A difference of up to one minute either side of now, such as 30 seconds, gives the
        // just-now string; anything further is formatted against a fresh Calendar for now.
        if (Math.abs(timeDiff) > DateUtils.MINUTE_IN_MILLIS)
            return formatTimeAgo(context, date, Calendar.getInstance());
        else
            return context.getString(R.string.social_just_now);
    }

    /**
     * Days and minutes are counted separately, and the coarser units come from them by integer
     * division with 30-day months and 365-day years, so the nested checks pick the largest unit
     * that reaches 1.
     */
    protected static String formatTimeAgo(Context context, Calendar startTime, Calendar endTime) {
        StringBuilder relativeTimeString = new StringBuilder();

        int daysBetween = daysBetween(startTime.getTime(), endTime.getTime());

        int monthsBetween = daysBetween / 30;
        int yearsBetween = daysBetween / 365;
        int weeksBetween = daysBetween / 7;

        int minutesBetween = minutesBetween(startTime.getTime(), endTime.getTime());
        int hoursBetween = minutesBetween / 60;

        // Trace for 360 days: years 0 and months 12, so the months-ago string with 12. For 20
        // days: months 0, days 20 is at least 7, and weeks is 2, so weeks-ago with 2. For 90
        // minutes: days 0 and hours 1, so the last-hour string.
        if (yearsBetween < 1) {
            if (monthsBetween < 1) {
                if (daysBetween < 1) {
                    if (hoursBetween < 1) {
                        // Reached only below one hour, so minutesBetween lies between 0 and 59
                        // here.
                        if (minutesBetween == 1) {
                            relativeTimeString.append(context.getString(R.string.social_last_minute));
                        } else {
                            relativeTimeString.append(context.getString(R.string.social_minutes_ago, minutesBetween));
                        }
                    } else {
                        if (hoursBetween == 1) {
                            relativeTimeString.append(context.getString(R.string.social_last_hour));
                        } else {
                            relativeTimeString.append(context.getString(R.string.social_hours_ago, hoursBetween));
                        }
                    }
                } else {
                    if (daysBetween == 1) {
                        relativeTimeString.append(context.getString(R.string.social_yesterday));
                    } else {
                        if (daysBetween < 7) {
                            relativeTimeString.append(context.getString(R.string.social_days_ago, daysBetween));
                        } else {
                            if (weeksBetween == 1) {
                                relativeTimeString.append(context.getString(R.string.social_last_week));
                            } else {
                                relativeTimeString.append(context.getString(R.string.social_weeks_ago, weeksBetween));
                            }
                        }
                    }
                }
            } else {
                if (monthsBetween == 1) {
                    relativeTimeString.append(context.getString(R.string.social_last_month));
                } else {
                    relativeTimeString.append(context.getString(R.string.social_months_ago, monthsBetween));
                }
            }
        } else {
            if (yearsBetween == 1) {
                relativeTimeString.append(context.getString(R.string.social_last_year));
            } else {
                relativeTimeString.append(context.getString(R.string.social_years_ago, yearsBetween));
            }
        }

        return relativeTimeString.toString();
    }

    public static int minutesBetween(Date d1, Date d2){
        // Whole minutes, truncated toward zero like daysBetween, at 60,000 ms each.
        return (int)( (d2.getTime() - d1.getTime()) / (1000 * 60));
    }
}
