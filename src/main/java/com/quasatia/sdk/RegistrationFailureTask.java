/*
 * Runs on the registration Handler's thread and reports a failed registration request to the
 * task's callback as CODE_SUCCESS, carrying the exception and a fixed retry message.
 */
package com.quasatia.sdk;

import com.quasatia.sdk.utils.callback.Result;

class RegistrationFailureTask implements Runnable {
    final RegistrationTask task;
    final Exception exception;

    RegistrationFailureTask(RegistrationTask registrationTask, Exception exception) {
        this.task = registrationTask;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.callback.onResult(new Result(Result.CODE_SUCCESS, exception, "Registration error! Try it later!"));
    }
}
