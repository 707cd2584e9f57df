/*
 * Shortcuts that build a tracking-map proxy on each call and send two fixed holiday events: a
 * matchday gallery image and the stadium lock screen.
 */
package de.rensavo.bvbandroid.bvb.utils.tracking;

import android.content.Context;

import androidx.annotation.NonNull;

import de.rensavo.matchday.models.preferences.UserPreferences;

public class GoogleTrackerUtils {

    public static void trackAudienceMatchday(int index, @NonNull UserPreferences.Audience targetAudience, @NonNull Context context) {
        // The index becomes the imageNumber segment, so index 3 ends the path with
        // "/bilder/Matchday/3".
        GoogleTracker.createTrackingMap(context, BVBTrackingMap.class).showGalleryImage(
                targetAudience.getTrackingName(),
                "Matchday",
                String.valueOf(index)
        );
    }

    public static void trackStadiumLockScreen(@NonNull Context context) {
        GoogleTracker.createTrackingMap(context, BVBTrackingMap.class).showStadiumLockScreen();
    }

}
