/*
 * Receives the broadcast sent when a user taps a notification and opens MainActivity with that
 * notification's extras. Intents without an action, and any other action, are ignored.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rallalor.core.logger.L;

public class NotificationActionReceiver extends BroadcastReceiver {

    @NonNull private static final String TAG = NotificationActionReceiver.class.getSimpleName();

    private void startMainActivity(@NonNull final Context context, @NonNull final Intent intent) {
        // Extras are copied only when present. NEW_TASK is needed to start an activity from a
        // receiver context, and CLEAR_TASK replaces any existing task.
        final Intent mainIntent = new Intent(context, MainActivity.class);
        if (intent.getExtras() != null) {
            mainIntent.putExtras(intent.getExtras());
        }
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(mainIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.info(TAG, "onReceive");

        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        // Nutzer hat Nachricht über die System-Notification geöffnet.
        if (action.hashCode() == -963052508 && action.equals("de.rensavo.bvb.notification_opened")) {
            startMainActivity(context, intent);
        }
    }
}
