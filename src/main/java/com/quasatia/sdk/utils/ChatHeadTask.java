/*
 * Runs on the manager's handler for a pressage with the po flag set, using the context, pressage
 * and manager of the ShowTask that posted it. It shows the overlay when overlay permission is
 * granted, then starts a notification build.
 */
package com.quasatia.sdk.utils;

class ChatHeadTask implements Runnable {
    final ShowTask showTask;

    ChatHeadTask(ShowTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void run() {
        try {
            if (OverlayPermissionUtil.canDrawOverlays(this.showTask.context)) {
                this.showTask.manager.showOverlay(this.showTask.context, this.showTask.pressage);
            }
            // The callback does nothing, so the built notification is not posted from here; only
            // side effects of the build, such as the alert sound and vibration, remain.
            this.showTask.manager.buildNotification(this.showTask.context, this.showTask.pressage, false, new EmptyNotificationCallback(this));
        } catch (Exception e) {
            // An exception from showOverlay skips the notification build as well.
            EventLogger.logPressageError(this.showTask.context, "error_showPressage_1", this.showTask.pressage, e);
            Logger.error("showChatHead", e);
        }
    }
}
