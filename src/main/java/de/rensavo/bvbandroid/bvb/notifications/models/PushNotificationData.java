/*
 * Turns a push message's string map into the title, message and optional sound for a notification,
 * resolving the sound name against the app's raw resources.
 */
package de.rensavo.bvbandroid.bvb.notifications.models;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.util.Map;

public class PushNotificationData {
    /**
     * Title and message start empty, so a missing key leaves an empty string in the notification
     * and in toString.
     */
    public String title = "";
    public String message = "";
    public Uri sound = null;

    public PushNotificationData(Context context, Map<String, String> data) {
        if (data.containsKey("title")) {
            this.title = data.get("title");
        }

        if (data.containsKey("message")) {
            this.message = data.get("message");
        }

        if (data.containsKey("s")) {
            try {
                // Every ".caf" is removed to get the raw resource name, e.g. "goal.caf" becomes
                // "goal". An unknown name gives id 0, and opening it throws, so any failure leaves
                // sound null, which selects the default sound.
                String soundKey = data.get("s").replace(".caf", "");
                int soundRes = context.getResources().getIdentifier(soundKey, "raw", context.getPackageName());
                this.sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + context.getPackageName() + "/" + soundRes);

                // test sound resource exists
                context.getResources().openRawResource(soundRes).close();
            } catch (Exception e) {
                // explicitly assign null for the default sound
                this.sound = null;
            }
        }
    }

    @Override
    public String toString() {
        return "\"" + title + "\"/\"" + message + "\"";
    }
}
