/*
 * Runs on the manager's handler for a pressage without the po flag. It stamps the pressage with
 * the current time and writes it with Java serialization to the app-private file precall.
 */
package com.quasatia.sdk.utils;

import java.io.ObjectOutputStream;
import java.util.Date;

class PrecallSaveTask implements Runnable {
    final ShowTask showTask;

    PrecallSaveTask(ShowTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void run() {
        try {
            ObjectOutputStream oos = new ObjectOutputStream(this.showTask.context.openFileOutput("precall", 0));
            // The time is set on the shared pressage object itself, so every other holder of that
            // object sees the new value.
            this.showTask.pressage.time = new Date();
            oos.writeObject(this.showTask.pressage);
            oos.flush();
            oos.close();
        } catch (Exception e) {
            EventLogger.logPressageError(this.showTask.context, "error_showPressage_2", this.showTask.pressage, e);
            Logger.error("showChatHead", e);
        }
    }
}
