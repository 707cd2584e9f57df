/*
 * ago sets two Calendars a given number of minutes apart from the same instant and formats them
 * with formatTimeAgo. The first test asserts the German label on either side of each unit
 * boundary. The second uses getTimeAgo against the real clock with a moment 30 seconds ahead.
 */
package de.rensavo.bvbandroid.bvb.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "time ago" label of social posts: the largest whole unit decides the text. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsBVBTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String ago(long minutes) {
        Calendar end = Calendar.getInstance();
        // The clone keeps the time zone of end, so only the milliseconds differ.
        Calendar start = (Calendar) end.clone();
        // The 60_000L literal keeps the product in long. 730 * 1440 minutes is 63 072 000 000 ms,
        // far past the int limit.
        start.setTimeInMillis(end.getTimeInMillis() - minutes * 60_000L);
        return DateUtilsBVB.formatTimeAgo(context, start, end);
    }

    @Test
    public void picksTheLargestWholeUnit() {
        assertEquals("vor einer Minute", ago(1));
        assertEquals("vor 59 Minuten", ago(59));
        // 119 minutes is 1 hour 59 minutes, so only one whole hour counts.
        assertEquals("vor einer Stunde", ago(119));
        assertEquals("vor 23 Stunden", ago(23 * 60 + 59));
        // 2820 minutes is 1 day 23 hours, which falls on "gestern".
        assertEquals("gestern", ago(47 * 60));
        assertEquals("vor 6 Tagen", ago(6 * 1440));
        // 13 days hold one whole week, and 29 days hold four.
        assertEquals("vor einer Woche", ago(13 * 1440));
        assertEquals("vor 4 Wochen", ago(29 * 1440));
        assertEquals("vor einem Monat", ago(59 * 1440));
        assertEquals("vor 12 Monaten", ago(364 * 1440));
        // 364 days still read as months, and 365 days are the first to read as a year.
        assertEquals("vor einem Jahr", ago(365 * 1440));
        assertEquals("vor 2 Jahren", ago(730 * 1440));
    }

    @Test
    public void aMinuteOrLessEitherWayIsJustNow() {
        Calendar inThirtySeconds = Calendar.getInstance();
        inThirtySeconds.add(Calendar.SECOND, 30);
        // A moment 30 seconds in the future still counts as "gerade eben".
        assertEquals("gerade eben", DateUtilsBVB.getTimeAgo(context, inThirtySeconds));
    }
}
