/*
 * Runs on the update Handler's thread and reports a failed sdk_update request as CODE_SUCCESS
 * carrying the exception, with no message.
 */
package com.quasatia.sdk;

import com.quasatia.sdk.utils.callback.Result;

class SdkUpdateFailureTask implements Runnable {
    final SdkUpdateTask task;
    final Exception exception;

    SdkUpdateFailureTask(SdkUpdateTask sdkUpdateTask, Exception exception) {
        this.task = sdkUpdateTask;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.callback.onResult(new Result(Result.CODE_SUCCESS, exception));
    }
}
