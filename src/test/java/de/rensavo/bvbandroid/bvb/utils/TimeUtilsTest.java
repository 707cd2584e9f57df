/*
 * Checks how TimeUtils splits a millisecond span into days, hours, minutes and seconds, and where
 * its one-day age test draws the line.
 */
package de.rensavo.bvbandroid.bvb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The splash countdown split and the once-a-day rule. */
public class TimeUtilsTest {

    @Test
    public void calculateDifferenceSplitsInEitherOrderIntoTheGivenHolder() {
        CalendarDifference holder = new CalendarDifference(9, 9, 9, 9);
        // The holder starts at 9 in every field, so the asserts show each field was overwritten;
        // the trailing 1,999 ms yields 1 second, which shows that parts below a second are
        // dropped.
        long diff = ((24 + 1) * 60 + 1) * 60_000L + 1_999L; // 1 d, 1 h, 1 min, 1.999 s
        CalendarDifference result = TimeUtils.calculateDifference(1_000L, 1_000L + diff, holder);

        assertSame(holder, result);
        assertEquals(1, result.getDays());
        assertEquals(1, result.getHours());
        assertEquals(1, result.getMinutes());
        assertEquals(1, result.getSeconds());

        // With start after end the split matches the other order: diff plus three days gives 4 d 1
        // h, and a null holder still yields a result.
        CalendarDifference reversed = TimeUtils.calculateDifference(1_000L + diff + 3 * 86_400_000L, 1_000L, null);
        assertEquals(4, reversed.getDays());
        assertEquals(1, reversed.getHours());
    }

    @Test
    public void olderThanOneDayCountsFromExactlyTwentyFourHours() {
        long now = System.currentTimeMillis();
        // A stamp of 0 counts as old, and a stamp a minute in the future counts as not old.
        assertTrue(TimeUtils.isOlderThanOneDay(0));
        assertTrue(TimeUtils.isOlderThanOneDay(now - 24 * 3_600_000L - 1_000));
        assertFalse(TimeUtils.isOlderThanOneDay(now - 23 * 3_600_000L));
        assertFalse(TimeUtils.isOlderThanOneDay(now + 60_000));
    }
}
