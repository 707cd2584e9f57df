/*
 * Runs on the registration Handler's thread with the server's JSON reply. An 'error' key is
 * reported as CODE_SUCCESS with its message and changes nothing. Otherwise it saves the task's
 * phone as self_number and the 'result' string as token, which PressageSender later sends, and
 * reports that token as CODE_UNKNOWN.
 */
package com.quasatia.sdk;

import com.quasatia.sdk.utils.PrefsCache;
import com.quasatia.sdk.utils.callback.Result;

import org.json.JSONObject;

class RegistrationSuccessTask implements Runnable {
    final RegistrationTask task;
    final JSONObject response;

    RegistrationSuccessTask(RegistrationTask registrationTask, JSONObject response) {
        this.task = registrationTask;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.has("error")) {
            task.callback.onResult(new Result(Result.CODE_SUCCESS, null, response.optString("error")));
            return;
        }

        PrefsCache.getInstance().putString(task.context, "self_number", task.phone);
        PrefsCache.getInstance().putString(task.context, "token", response.optString("result"));
        task.callback.onResult(new Result(Result.CODE_UNKNOWN, response.optString("result")));
    }
}
