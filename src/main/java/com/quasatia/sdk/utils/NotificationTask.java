/*
 * First stage of a notification build, run on a new thread by PressageManager.buildNotification.
 * It downloads the pressage's fallback images, then hands itself to NotificationBuildTask on the
 * manager's handler, which reads these fields. If syncing throws, the build is skipped and the
 * callback is not called.
 */
package com.quasatia.sdk.utils;

import android.content.Context;

class NotificationTask implements Runnable {

    final Context context;
    final Pressage pressage;
    final boolean showImmediately;
    final PressageManager.NotificationCallback callback;
    final PressageManager manager;

    NotificationTask(PressageManager manager, Context context, Pressage pressage, boolean showImmediately, PressageManager.NotificationCallback callback) {
        this.manager = manager;
        this.context = context;
        this.pressage = pressage;
        this.showImmediately = showImmediately;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            // sync fallback images
            SyncManager.syncFallbacks(context, pressage);

            // build the notification on the handler's thread
            manager.handler.post(new NotificationBuildTask(this));
        } catch (Throwable e) {
            e.printStackTrace();
            EventLogger.logPressageError(context, "error_createNotification", pressage, e);
        }
    }
}
