/*
 * Worker-thread step of PressageManager.showPressage. It syncs brand and transition pictures,
 * records the pressage in history, then posts ChatHeadTask for po pressages or PrecallSaveTask
 * otherwise; both read these fields. Finally it logs pressage_received.
 */
package com.quasatia.sdk.utils;

import android.content.Context;

class ShowTask implements Runnable {

    final Pressage pressage;
    final Context context;
    final PressageManager manager;

    ShowTask(PressageManager manager, Context context, Pressage pressage) {
        this.manager = manager;
        this.context = context;
        this.pressage = pressage;
    }

    @Override
    public void run() {
        manager.syncComponents(context, pressage);
        try {
            HistoryItem item = new HistoryItem();
            item.uuid = pressage.uuid;
            item.pressage = pressage;
            item.type = 1;
            // A history failure is logged and does not stop the show step.
            HistoryDatabase.getInstance().saveToHistory(context, item, pressage.senderNumber);
        } catch (Exception e) {
            Logger.error("showPressage - saveToHistory", e);
        }
        if (pressage.po) {
            manager.handler.post(new ChatHeadTask(this));
        } else {
            manager.handler.post(new PrecallSaveTask(this));
        }

        EventLogger.logPressageEvent(context, "pressage_received", pressage);
    }
}
