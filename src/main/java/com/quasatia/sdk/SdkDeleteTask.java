/*
 * Removes a stored group from the server and then from the device. On a worker thread it reads the
 * group's credentials, sends an sdk_delete request and posts the reply to handler. On result 'ok',
 * the handler thread unsubscribes the group topic and every group-prefixed sub-topic, deletes the
 * record and reports CODE_UNKNOWN. Any other reply gives CODE_CANCELLED, and an exception gives
 * CODE_CANCELLED with the exception; context, groupId, handler, callback and sdk must be set
 * before run.
 */
package com.quasatia.sdk;

import android.content.Context;
import android.os.Handler;

import com.quasatia.sdk.utils.GroupDatabase;
import com.quasatia.sdk.utils.HttpUtils;
import com.quasatia.sdk.utils.PushTokenHelper;
import com.quasatia.sdk.utils.TemplateFiller;
import com.quasatia.sdk.utils.callback.Callback;
import com.quasatia.sdk.utils.callback.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SdkDeleteTask implements Runnable {

    Context context;
    String groupId;
    Handler handler;
    Callback callback;
    QuasatiaSDKImpl sdk;

    @Override
    public void run() {
        try {
            // A null group entry fails at the field reads below and takes the exception path.
            GroupDatabase.GroupEntry gi = GroupDatabase.getInstance().getGroup(context, groupId);
            Map<String, String> vars = new HashMap<>();
            vars.put("groupId", groupId);
            vars.put("userId", sdk.encodeParam(gi.userId));
            vars.put("userSecret", sdk.encodeParam(gi.userSecret));
            final JSONObject response = HttpUtils.getJson(TemplateFiller.fillNamed("https://business.quasatia.com/sfactor-ws/um?action=sdk_delete&gid=#{groupId}&uid=#{userId}&usecret=#{userSecret}", vars));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if ("ok".equals(response.optString("result"))) {
                        PushTokenHelper.unsubscribeTopic(groupId);
                        GroupDatabase.GroupEntry info = GroupDatabase.getInstance().getGroup(context, groupId);
                        if (info != null) {
                            // Sub-topic names are the group id, an underscore and the topic, so
                            // group 'g1' with topic 'news' unsubscribes 'g1_news'.
                            for (String s : info.topics) {
                                PushTokenHelper.unsubscribeTopic(groupId + "_" + s);
                            }
                        }
                        GroupDatabase.getInstance().removeGroup(context, groupId);
                        callback.onResult(new Result(Result.CODE_UNKNOWN));
                    } else {
                        callback.onResult(new Result(Result.CODE_CANCELLED));
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(new Result(Result.CODE_CANCELLED, e));
                }
            });
        }
    }
}
