/*
 * Handler-side step of PushReceiveTask: passes the resolved pressage, together with the receive
 * task's context and showImmediately flag, to PressageManager.showNotification.
 */
package com.quasatia.sdk.utils;

class ReceivedPressageTask implements Runnable {
    final PushReceiveTask receiveTask;
    final Pressage pressage;

    ReceivedPressageTask(PushReceiveTask pushReceiveTask, Pressage pressage) {
        this.receiveTask = pushReceiveTask;
        this.pressage = pressage;
    }

    @Override
    public void run() {
        this.receiveTask.manager.showNotification(this.receiveTask.context, this.pressage, this.receiveTask.showImmediately);
    }
}
