/*
 * Runnable handed to the push token fetch; when run, it re-syncs every stored group through the
 * update task's SDK instance and discards the results.
 */
package com.quasatia.sdk;

class SdkUpdateFollowUpTask implements Runnable {
    final SdkUpdateResponseTask responseTask;

    SdkUpdateFollowUpTask(SdkUpdateResponseTask responseTask) {
        this.responseTask = responseTask;
    }

    @Override
    public void run() {
        responseTask.task.sdk.syncGroups(responseTask.task.context, null);
    }
}
