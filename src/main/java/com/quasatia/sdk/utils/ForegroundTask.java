/*
 * Worker-thread step started by PressageManager.startForegroundWork. It syncs brand and transition
 * pictures off the handler's thread, then posts ForegroundCheckTask so the chat head is shown
 * there.
 */
package com.quasatia.sdk.utils;

import android.app.Service;

class ForegroundTask implements Runnable {

    final PressageManager manager;
    final Service service;
    final Pressage pressage;

    ForegroundTask(PressageManager manager, Service service, Pressage pressage) {
        this.manager = manager;
        this.service = service;
        this.pressage = pressage;
    }

    @Override
    public void run() {
        PressageManager.getInstance().syncComponents(service.getApplicationContext(), pressage);
        manager.handler.post(new ForegroundCheckTask(this));
    }
}
