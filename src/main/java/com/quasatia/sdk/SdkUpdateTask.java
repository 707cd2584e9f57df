/*
 * Registers or updates one group on the server from a worker thread. It sends an sdk_update
 * request with the group id, the URL-encoded user id, secret and data, the app version code and
 * the device push id. It then posts to handler either an SdkUpdateResponseTask with the reply or
 * an SdkUpdateFailureTask with the exception.
 */
package com.quasatia.sdk;

import android.content.Context;
import android.os.Handler;

import com.quasatia.sdk.utils.HttpUtils;
import com.quasatia.sdk.utils.PushTokenHelper;
import com.quasatia.sdk.utils.TemplateFiller;
import com.quasatia.sdk.utils.VersionUtil;
import com.quasatia.sdk.utils.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SdkUpdateTask implements Runnable {
    final QuasatiaSDKImpl sdk;
    final Context context;
    final String groupId;
    final String userId;
    final String userSecret;
    final String data;
    final Handler handler;
    final Callback callback;

    SdkUpdateTask(QuasatiaSDKImpl quasatiaSDKImpl, Context context, String groupId, String userId, String userSecret, String data,
                  Handler handler, Callback callback) {
        this.sdk = quasatiaSDKImpl;
        this.context = context;
        this.groupId = groupId;
        this.userId = userId;
        this.userSecret = userSecret;
        this.data = data;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            int version = VersionUtil.getVersionCode(context);
            // The push id read here travels with the response task, so the saved group records
            // exactly the id the server received.
            String pid = PushTokenHelper.getDeviceId(context);
            Map<String, String> vars = new HashMap<>();
            vars.put("groupId", groupId);
            vars.put("userId", sdk.encodeParam(userId));
            vars.put("userSecret", sdk.encodeParam(userSecret));
            vars.put("version", Integer.toString(version));
            vars.put("pushId", pid);
            // encodeParam turns null data into an empty value; groupId and pushId are inserted
            // without encoding.
            vars.put("data", sdk.encodeParam(data));
            JSONObject response = HttpUtils.getJson(TemplateFiller.fillNamed("https://business.quasatia.com/sfactor-ws/um?action=sdk_update&gid=#{groupId}&uid=#{userId}&usecret=#{userSecret}&version=#{version}&push_id=#{pushId}&platform=android&data=#{data}", vars));
            handler.post(new SdkUpdateResponseTask(this, response, pid));
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new SdkUpdateFailureTask(this, e));
        }
    }

}
