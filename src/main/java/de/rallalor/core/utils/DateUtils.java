package de.rallalor.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import de.rallalor.core.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.Years;

/**
 * Every formatter getter builds a new instance, so callers never share a SimpleDateFormat.
 * Locale.GERMANY matches only de_DE; other German locales get the non-German patterns.
 */
public class DateUtils {

    public static DateFormat getWeekdayDayMonthFormat() {
        final Locale currentLocale = Locale.getDefault();
        if (currentLocale.equals(Locale.GERMANY)) {
            return new SimpleDateFormat("EEEE, d. MMMM", currentLocale);
        } else {
            return new SimpleDateFormat("EEEE, MMMM d", currentLocale);
        }
    }

    @Nullable
    public static Integer getYearsSince(@Nullable DateTime past) {
        if (past == null) {
            return null;
        }

        return Years.yearsBetween(past, DateTime.now()).getYears();
    }

    private static String getDatePattern(Locale currentLocale) {
        if (currentLocale.equals(Locale.GERMANY)) {
            return "d. MMM yyyy";
        } else {
            return "d MMM yyyy";
        }
    }

    private static String getTimePattern(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context)
                ? "H:mm"
                : "h:mm a";
    }

    /**
     * monthLength is a Calendar style such as Calendar.SHORT or Calendar.LONG. The result may be
     * null when the calendar has no name for that style.
     */
    public static String getMonthName(Calendar cal, int monthLength, Locale locale) {
        return cal.getDisplayName(Calendar.MONTH, monthLength, locale);
    }

    public static String formatTimeAgo(Context context, long time) {

        // Calculate differences
        final long currentTime = System.currentTimeMillis();
        // Times in the future clamp to 0 and read as zero minutes ago. The two-day limit is
        // 172,800,000 ms, which still fits in int arithmetic. Beyond it, an absolute date is
        // shown.
        final long ago = Math.max(0, currentTime - time);

        // more than two days
        if (ago > 1000 * 60 * 60 * 24 * 2) {
            DateFormat format = getShortDateTimeFormat();
            return format.format(time);
        }

        // Collect
        final int days = (int) (ago / (1000 * 60 * 60 * 24));
        // Example: ago = 90,061,000 ms gives 1 day, 1 hour and 1 minute, and the seconds are
        // dropped. Days can only be 0, 1 or 2 here.
        final int hours = (int) (ago % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        final int minutes = (int) (ago % (1000 * 60 * 60) / (1000 * 60));

        // Format
        if (days > 0) {
            return context.getString(R.string.news_days_hours_minutes_ago, days, hours, minutes);
        }

        if (hours > 0) {
            return context.getString(R.string.news_hours_minutes_ago, hours, minutes);
        }

        return context.getString(R.string.news_minutes_ago, minutes);
    }

    public static String formatTimeAgo(Context context, @Nullable Calendar calendar) {

        if (calendar == null) {
            // A null calendar is treated as now, which yields the zero-minutes text.
            return formatTimeAgo(context, System.currentTimeMillis());
        }

        return formatTimeAgo(context, calendar.getTimeInMillis());
    }

    /**
     * getStandardHours truncates toward zero, so this holds from just under 1 hour in the past to
     * just under 24 hours ahead.
     */
    public static boolean isWithinNext24Hours(DateTime eventStart) {
        final DateTime now = DateTime.now();
        Duration duration = new Duration(now, eventStart);
        return duration.getStandardHours() <= 23 && duration.getStandardHours() >= 0;
    }

    /**
     * With truncation, this holds from just under 26 hours ago to just under 1 hour ahead.
     */
    public static boolean isWithinPrevious25Hours(DateTime eventStart) {
        final DateTime now = DateTime.now();
        Duration duration = new Duration(now, eventStart);
        return duration.getStandardHours() >= -25 && duration.getStandardHours() <= 0;
    }

    /**
     * With truncation, this holds from just under 49 hours ago to just under 1 hour ahead.
     */
    public static boolean isWithinPrevious48Hours(DateTime eventStart) {
        final DateTime now = DateTime.now();
        Duration duration = new Duration(now, eventStart);
        return duration.getStandardHours() >= -48 && duration.getStandardHours() <= 0;
    }

    /**
     * Checks if a calendar day is in a given range
     *
     * @param startDate a calendar with the start date of the range (by value)
     * @param endDate   a calendar with the end date of the range (by value)
     * @param date      the date we want to check if it's in the range
     * @return true if the date is in the range, false otherwise
     */
    public static boolean isDateInRange(final Calendar startDate, final Calendar endDate, final Calendar date) {
        // Sanity checks
        if (startDate == null || date == null) {
            return false;
        }

        // A missing end date makes the range a single day.
        if (endDate == null) {
            return isSameDay(date, startDate);
        }

        // Compare the days as year, month and day combined into one number
        final int startKey = startDate.get(Calendar.YEAR) * 10000 + startDate.get(Calendar.MONTH) * 100
                + startDate.get(Calendar.DAY_OF_MONTH);
        // These keys sort dates correctly because month and day stay below 100. MONTH is
        // zero-based, so 15 March 2012 becomes 2012*10000 + 2*100 + 15 = 20120215. Both ends are
        // inclusive, and an end before the start matches nothing. Each calendar's fields are read
        // in its own time zone.
        final int endKey = endDate.get(Calendar.YEAR) * 10000 + endDate.get(Calendar.MONTH) * 100
                + endDate.get(Calendar.DAY_OF_MONTH);
        final int dateKey = date.get(Calendar.YEAR) * 10000 + date.get(Calendar.MONTH) * 100
                + date.get(Calendar.DAY_OF_MONTH);
        return dateKey >= startKey && endKey >= dateKey;
    }

    public static boolean isAtStartOfDay(final DateTime dateTime) {
        if (dateTime == null) {
            return false;
        }
        // Midnight is checked in UTC, whatever zone the value carries, so a local midnight outside
        // UTC gives false.
        final DateTime utcdt = dateTime.withZone(DateTimeZone.UTC);
        return utcdt.equals(utcdt.withTimeAtStartOfDay());
    }

    public static boolean isSameDay(Calendar day1, Calendar day2) {
        if (day1 == null || day2 == null) {
            return false;
        }
        boolean sameYear = day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR);
        boolean sameMonth = day1.get(Calendar.MONTH) == day2.get(Calendar.MONTH);
        boolean sameDay = day1.get(Calendar.DAY_OF_MONTH) == day2.get(Calendar.DAY_OF_MONTH);
        return sameYear && sameMonth && sameDay;
    }

    /**
     * Unlike isSameDay, null arguments throw here.
     */
    public static boolean isSameMonth(Calendar day1, Calendar day2) {
        return day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR)
                && day1.get(Calendar.MONTH) == day2.get(Calendar.MONTH);
    }

    /**
     * In German: '1. Sep 2012 20:30'
     *
     * @param context Context from which the formatter will be used
     * @return Default DateTime format that is used to display information
     */
    public static DateFormat getDateTimeFormat(Context context) {
        final Locale currentLocale = Locale.getDefault();
        // The time part follows the device's 12/24-hour setting.
        String format = getDatePattern(currentLocale) + " " + getTimePattern(context);
        DateFormatSymbols symbols = new DateFormatSymbols(currentLocale);
        symbols = removeShortMonthDots(symbols);
        SimpleDateFormat formatter = new SimpleDateFormat(format, currentLocale);
        formatter.setDateFormatSymbols(symbols);
        return formatter;
    }

    public static DateFormat getDateWildcardFormat() {
        final Locale currentLocale = Locale.getDefault();
        // The asterisk is not a pattern letter, so it is printed literally after the date.
        String format = getDatePattern(currentLocale) + " *";
        DateFormatSymbols symbols = new DateFormatSymbols(currentLocale);
        symbols = removeShortMonthDots(symbols);
        SimpleDateFormat formatter = new SimpleDateFormat(format, currentLocale);
        formatter.setDateFormatSymbols(symbols);
        return formatter;
    }

    /**
     * Returns default date time format for application
     */
    public static DateFormat getDefaultDateTimeFormat(Context context) {
        return getDateTimeFormat(context);
    }

    public static int getMonthsBetween(Calendar date1, Calendar date2) {
        // Works on clones so the callers' calendars are not moved. The swap below makes the
        // argument order irrelevant.
        Calendar startDate = (Calendar) date1.clone();
        // Go to clones of the dates
        Calendar endDate = (Calendar) date2.clone();

        if (endDate.before(startDate)) {
            Calendar temp = startDate;
            startDate = endDate;
            endDate = temp;
        }

        int result = 0;

        // Counts month boundaries crossed, not full months: 31 January to 1 February gives 1. Only
        // year and month are compared, so clamping the day when adding a month does not affect the
        // count.
        while (!isSameMonth(startDate, endDate)) {
            result++;
            startDate.add(Calendar.MONTH, 1);
        }
        return result;
    }

    /**
     * Fixed to German and 24-hour time, regardless of the device locale.
     */
    public static SimpleDateFormat getGermanDateTimeFormat() {
        return new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.GERMAN);
    }

    /**
     * In German: '1. Sep, 2012  20:30'
     *
     * @return Default short date time format that is used to display information
     */
    public static DateFormat getShortDateTimeFormat() {
        // TODO Switch to Joda TImeFormatter

        if (Locale.getDefault().equals(Locale.GERMANY)) {
            // Always uses 24-hour time, unlike getDateTimeFormat, which follows the device
            // setting. Two spaces separate date and time.
            SimpleDateFormat sdf = new SimpleDateFormat("d. MMM, yyyy  HH:mm", Locale.getDefault());
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            symbols = removeShortMonthDots(symbols);
            sdf.setDateFormatSymbols(symbols);
            return sdf;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy  HH:mm", Locale.getDefault());
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            symbols = removeShortMonthDots(symbols);
            sdf.setDateFormatSymbols(symbols);
            return sdf;
        }
    }

    /**
     * In German: '1. Apr'
     *
     * @return Default short date format ('d. MMM' or 'd MMM') that is used to display information
     */
    public static DateFormat getDayMonthFormat() {
        Locale locale = Locale.getDefault();
        SimpleDateFormat dateFormat;
        if (locale.equals(Locale.GERMANY)) {
            dateFormat = new SimpleDateFormat("d. MMM", locale);
        } else {
            dateFormat = new SimpleDateFormat("d MMM", locale);
        }
        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        symbols = removeShortMonthDots(symbols);
        dateFormat.setDateFormatSymbols(symbols);
        return dateFormat;
    }


    // Removes dots from short months in format symbols.
    private static DateFormatSymbols removeShortMonthDots(final DateFormatSymbols symbols) {
        // Changes and returns the given symbols. An entry such as "Sep." becomes "Sep". Entries
        // without a trailing dot, including empty ones, are copied as they are.
        final String[] monthArray = symbols.getShortMonths();
        final String[] correctedMonthArray = new String[monthArray.length];
        for (int i = 0, monthArrayLength = monthArray.length; i < monthArrayLength; i++) {
            String month = monthArray[i];
            if (month.endsWith(".")) {
                correctedMonthArray[i] = month.substring(0, month.length() - 1);
            } else {
                correctedMonthArray[i] = month;
            }
        }
        symbols.setShortMonths(correctedMonthArray);
        return symbols;
    }

    /**
     * Format with the date as well as the hour and minutes; in German it also includes the day of the week
     *
     * @param context {@link Context} from which the date and time format can be got
     * @return a {@link SimpleDateFormat} object which can be used to format date objects
     */
    @SuppressLint("SimpleDateFormat")
    public static DateFormat getWeekdayDateTimeFormat(Context context) {
        final Locale currentLocale = Locale.getDefault();
        final SimpleDateFormat result;

        if (currentLocale.equals(Locale.GERMANY)) {
            final DateFormatSymbols symbols = new DateFormatSymbols(currentLocale);
            // Index 0 is a placeholder because Calendar.SUNDAY is 1. Both the long and short
            // tables are set, so any number of E letters gives the two-letter upper-case day.
            symbols.setWeekdays(new String[]{"unused", "SO", "MO", "DI", "MI", "DO", "FR", "SA"});
            symbols.setShortWeekdays(new String[]{"unused", "SO", "MO", "DI", "MI", "DO", "FR", "SA"});

            // The separator is an en dash. German output also shows the weekday, while other
            // locales do not.
            String pattern = "EEEE dd.MM.yyyy \u2013 ";
            pattern += getTimePattern(context);

            // This constructor takes only symbols, so no locale is passed here. The German weekday
            // and month names come from the symbols built above.
            result = new SimpleDateFormat(pattern, symbols);
        } else {
            String pattern = "d MMM ";
            pattern += getTimePattern(context);

            result = new SimpleDateFormat(pattern, currentLocale);

            DateFormatSymbols symbols = new DateFormatSymbols(currentLocale);
            symbols = removeShortMonthDots(symbols);
            result.setDateFormatSymbols(symbols);
        }

        return result;
    }

    /**
     * Full date of a day in the default locale, e.g. '1. April 2024' in German.
     */
    public static DateFormat getDateFormat() {
        return DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    }
}
