/*
 * Runs on the manager's handler after ForegroundTask has synced the pressage's images. It shows
 * the chat head when overlays are allowed and the pressage has a logo. If not, or if showing
 * fails, it takes the service out of the foreground state.
 */
package com.quasatia.sdk.utils;

class ForegroundCheckTask implements Runnable {
    final ForegroundTask task;

    ForegroundCheckTask(ForegroundTask foregroundTask) {
        this.task = foregroundTask;
    }

    @Override
    public void run() {
        if (OverlayPermissionUtil.canDrawOverlays(this.task.service.getApplicationContext()) && this.task.pressage.logoName != null) {
            try {
                OverlayUtils.showChatHead(this.task.service.getApplicationContext(), this.task.pressage, true);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                EventLogger.logPressageError(this.task.service.getApplicationContext(), "error_showChatHead", this.task.pressage, e);
            }
        }
        // remove foreground
        this.task.service.stopForeground(false);
    }
}
