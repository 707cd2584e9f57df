package de.rensavo.bvbandroid.bvb.utils;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

/**
 * Utility class that can be used to format different strings
 */
public class StringUtils {

    /**
     * Formats the goal difference of two goals
     */
    public static String formatGoalDifference(Integer plus, Integer minus) {
        // A null count is treated as 0 on either side.
        if (plus == null) {
            plus = 0;
        }
        if (minus == null) {
            minus = 0;
        }
        int diff = plus - minus;
        // Only positive values get an explicit "+": 5 and 2 give "+3", 2 and 2 give "0", 1 and 4
        // give "-3".
        return (diff > 0 ? "+" + String.valueOf(diff) : String.valueOf(diff));
    }


    /**
     * Makes two digits of value
     */
    @SuppressLint("DefaultLocale")
    public static String formatTwoDigits(Integer value) {
        // Null is shown as "00".
        if (value == null) {
            value = 0;
        }
        // Pads to at least two characters: 7 gives "07", 123 stays "123", -5 gives "-5".
        return String.format("%02d", value);
    }

    /**
     * @return {@code hostTeamScore:guestTeamScore} or {@code -:-} if any of the values is {@code null}
     */
    @SuppressLint("DefaultLocale")
    public static String formatScore(@Nullable Integer hostTeamScore, @Nullable Integer guestTeamScore) {
        return hostTeamScore != null && guestTeamScore != null
                ? String.format("%d:%d", hostTeamScore, guestTeamScore)
                : "-:-";
    }

    /**
     * @return {@code hostTeamScore  :  guestTeamScore} or {@code -  :  -} if any of the values is {@code null}
     */
    @SuppressLint("DefaultLocale")
    public static String formatScoreWithSpaces(@Nullable Integer hostTeamScore, @Nullable Integer guestTeamScore) {
        return hostTeamScore != null && guestTeamScore != null
                ? String.format("%d  :  %d", hostTeamScore, guestTeamScore)
                : "-  :  -";
    }
}
