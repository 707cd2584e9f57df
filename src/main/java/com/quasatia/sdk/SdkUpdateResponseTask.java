/*
 * Applies an sdk_update reply on the update Handler's thread. An 'error' key is reported as
 * CODE_SUCCESS with its message, and nothing is saved. Otherwise it subscribes the group topic,
 * saves the group with the push id that was sent and reports CODE_UNKNOWN. Only after that does it
 * start a token fetch whose follow-up re-syncs all groups.
 */
package com.quasatia.sdk;

import com.quasatia.sdk.utils.GroupDatabase;
import com.quasatia.sdk.utils.PushTokenHelper;
import com.quasatia.sdk.utils.callback.Result;

import org.json.JSONObject;

class SdkUpdateResponseTask implements Runnable {
    final SdkUpdateTask task;
    final JSONObject response;
    final String pushId;

    SdkUpdateResponseTask(SdkUpdateTask sdkUpdateTask, JSONObject response, String pushId) {
        this.task = sdkUpdateTask;
        this.response = response;
        this.pushId = pushId;
    }

    @Override
    public void run() {
        if (response.has("error")) {
            task.callback.onResult(new Result(Result.CODE_SUCCESS, null, response.optString("error")));
            return;
        }
        PushTokenHelper.subscribeTopic(task.groupId);
        GroupDatabase.getInstance().saveGroup(task.context, task.groupId, task.userId, task.userSecret, pushId, task.data);
        task.callback.onResult(new Result(Result.CODE_UNKNOWN));
        PushTokenHelper.fetchToken(task.context, new SdkUpdateFollowUpTask(this));
    }
}
