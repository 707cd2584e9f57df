/*
 * Stores, in the private "splashScreen" preferences, when the splash screen was last shown, and
 * reports it as due once that time is at least 24 hours old.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class SplashScreenUtils {

    private static long getLastShownMillis(@NonNull Context context) {
        // The 0 default counts as never shown, so the first check always reports the splash screen
        // as due.
        return getPreferences(context).getLong("lastShownSplashScreenMillis", 0L);
    }

    private static SharedPreferences getPreferences(@NonNull Context context) {
        return context.getSharedPreferences("splashScreen", Context.MODE_PRIVATE);
    }

    public static boolean isSplashScreenDue(@NonNull Context context) {
        return TimeUtils.isOlderThanOneDay(getLastShownMillis(context.getApplicationContext()));
    }

    public static void setLastShownMillis(@NonNull Context context, long millis) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("lastShownSplashScreenMillis", millis);
        editor.apply();
    }
}
