/*
 * Formats millisecond durations as clock text and limits ints to a range.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.annotation.SuppressLint;

public class Util {

    @SuppressLint("DefaultLocale")
    public static String formatDuration(int ms) {
        // Partial seconds are truncated: 3725000 ms is 3725 s, giving 1 hour and 125 s left, so
        // "1:02:05"; 125000 ms gives "2:05".
        int sec = ms / 1000;
        int hours = sec / 3600;

        sec = sec % 3600;

        int minutes = sec / 60;
        int seconds = sec % 60;

        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds)
                : String.format("%d:%02d", minutes, seconds);
    }

    /**
     * The min check runs first, so when min > max any value below min returns min.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }

}
