/*
 * Registers a device on a worker thread. One reg request carries the phone, email, app version
 * code and device push id. The parsed reply is posted to handler as a RegistrationSuccessTask, or
 * the exception as a RegistrationFailureTask.
 */
package com.quasatia.sdk;

import android.content.Context;
import android.os.Handler;

import com.quasatia.sdk.utils.HttpUtils;
import com.quasatia.sdk.utils.PushTokenHelper;
import com.quasatia.sdk.utils.VersionUtil;
import com.quasatia.sdk.utils.callback.Callback;

import org.json.JSONObject;

class RegistrationTask implements Runnable {
    final Context context;
    final String phone;
    final String email;
    final Handler handler;
    final Callback callback;

    RegistrationTask(QuasatiaSDKImpl sdkImpl, Context context, String phone, String email, Handler handler, Callback callback) {
        this.context = context;
        this.phone = phone;
        this.email = email;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            int version = VersionUtil.getVersionCode(context);
            String pushId = PushTokenHelper.getDeviceId(context);
            // Values are appended to the query string as given, without encodeParam; a null push
            // id appears as the text 'null'.
            JSONObject response = HttpUtils.getJson("https://business.quasatia.com/sfactor-ws/um?action=reg&platform=android&pn=" + this.phone + "&email=" + this.email + "&version=" + version + "&push_id=" + pushId);
            handler.post(new RegistrationSuccessTask(this, response));
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new RegistrationFailureTask(this, e));
        }
    }
}
