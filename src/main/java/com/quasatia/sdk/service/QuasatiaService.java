/*
 * Drives a pressage through a started service that never binds. A receive command hands its intent
 * to PressageManager. A tap or a dismissal takes the pressage from the "pressage" extra, drops the
 * foreground state and logs an event. Only a tap stores the receipt time and opens
 * PressageActivity in a new task.
 */
package com.quasatia.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quasatia.sdk.PressageActivity;
import com.quasatia.sdk.utils.EventLogger;
import com.quasatia.sdk.utils.Logger;
import com.quasatia.sdk.utils.PrefsCache;
import com.quasatia.sdk.utils.Pressage;
import com.quasatia.sdk.utils.PressageManager;

import org.json.JSONObject;

/**
 * ACTION_RECEIVE: a push (pressageData, pressageDownloadUrl or pressageId extra) is fetched or decrypted and its
 * notification shown. ACTION_SHOW (notification tapped): the pressage is marked as received and opened in
 * PressageActivity. ACTION_DELETE (notification dismissed): logged.
 */
public class QuasatiaService extends Service {

    public static final String ACTION_RECEIVE = "com.quasatia.sdk.service.ACTION_RECEIVE";
    public static final String ACTION_SHOW = "com.quasatia.sdk.service.ACTION_SHOW";
    public static final String ACTION_DELETE = "com.quasatia.sdk.service.ACTION_DELETE";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches no branch, so the call only returns
        // START_NOT_STICKY.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            PressageManager.getInstance().handleIntent(this, intent, false);
        } else if (ACTION_SHOW.equals(action) || ACTION_DELETE.equals(action)) {
            Pressage pressage = (Pressage) intent.getSerializableExtra("pressage");
            // true also removes the notification tied to the foreground state.
            stopForeground(true);
            if (ACTION_SHOW.equals(action)) {
                markReceived(pressage);
                EventLogger.logPressageEvent(getApplicationContext(), "noti_opened", pressage);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
                // context, not from an activity.
                startActivity(new Intent(this, PressageActivity.class).putExtra("pressage", pressage)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                EventLogger.logPressageEvent(getApplicationContext(), "noti_deleted", pressage);
            }
            // Stops only if startId is the latest start request, so a command that arrived later
            // keeps the service running.
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /** Read back by PressageChecker.isPressageExists. */
    private void markReceived(Pressage pressage) {
        try {
            // Receipts form one JSON object that maps a pressage id to epoch milliseconds; a
            // missing preference starts from "{}", and a repeated id overwrites its earlier time.
            JSONObject map = new JSONObject(PrefsCache.getInstance().getString2(this, "received_map", "{}"));
            map.put(pressage.pressageId, System.currentTimeMillis());
            PrefsCache.getInstance().putString(this, "received_map", map.toString());
        } catch (Exception e) {
            // A failure here, such as unparsable JSON or a null pressage, is only logged, and the
            // activity is still opened afterwards.
            Logger.error("markReceived", e);
        }
    }
}
