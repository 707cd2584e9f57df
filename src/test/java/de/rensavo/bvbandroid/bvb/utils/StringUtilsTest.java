/*
 * Checks, with fixed inputs and expected strings, the text helpers for scores, goal differences,
 * two-digit counts and durations, and the clamp helper.
 */
package de.rensavo.bvbandroid.bvb.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Score, goal difference and countdown digits as the views print them. */
public class StringUtilsTest {

    @Test
    public void formatsScoresDifferencesAndDigits() {
        assertEquals("+3", StringUtils.formatGoalDifference(5, 2));
        // Null goals yield "0" with no sign, while a positive difference carries an explicit plus:
        // 5 - 2 gives "+3".
        assertEquals("0", StringUtils.formatGoalDifference(null, null));
        assertEquals("-3", StringUtils.formatGoalDifference(1, 4));
        assertEquals("2:1", StringUtils.formatScore(2, 1));
        assertEquals("-:-", StringUtils.formatScore(2, null));
        // One missing side is enough for dashes on both sides, even when the other side is 0.
        assertEquals("-  :  -", StringUtils.formatScoreWithSpaces(null, 0));
        assertEquals("07", StringUtils.formatTwoDigits(7));
        assertEquals("00", StringUtils.formatTwoDigits(null));
        // Values with more than two digits are not cut, so 123 stays "123".
        assertEquals("123", StringUtils.formatTwoDigits(123));
    }

    @Test
    public void formatsDurationsWithHoursOnlyWhenNeeded() {
        assertEquals("1:02:05", Util.formatDuration(3_725_000));
        // 65,999 ms is cut to 65 s and printed as 1:05 with no hour field; 3,725,000 ms is 1 h 2
        // min 5 s, so the hour field appears.
        assertEquals("1:05", Util.formatDuration(65_999));
        assertEquals(0, Util.clamp(-4, 0, 10));
        assertEquals(10, Util.clamp(14, 0, 10));
        assertEquals(6, Util.clamp(6, 0, 10));
    }
}
