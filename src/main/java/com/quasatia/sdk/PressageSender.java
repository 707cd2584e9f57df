/*
 * Sends a target and a URL to the server through a URL filled from
 * StoragePaths.precallUrlTemplate, together with the sender number and token saved at
 * registration. run belongs on a worker thread, with context, handler, target, url and callback
 * set beforehand, and the result is posted to handler.
 */
package com.quasatia.sdk;

import android.content.Context;
import android.os.Handler;

import com.quasatia.sdk.utils.HttpUtils;
import com.quasatia.sdk.utils.PrefsCache;
import com.quasatia.sdk.utils.TemplateFiller;
import com.quasatia.sdk.utils.callback.Callback;
import com.quasatia.sdk.utils.callback.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PressageSender implements Runnable {

    Context context;
    Handler handler;
    String target;
    String url;
    Callback callback;

    @Override
    public void run() {
        try {
            final JSONObject response;
            Map<String, String> vars = new HashMap<>();
            // self_number and token are the values RegistrationSuccessTask stores; before
            // registration both are null.
            vars.put("sender", PrefsCache.getInstance().getString2(context, "self_number", null));
            vars.put("token", PrefsCache.getInstance().getString2(context, "token", null));
            vars.put("target", target);
            vars.put("url", url);
            response = HttpUtils.getJson(TemplateFiller.fillNamed(StoragePaths.precallUrlTemplate, vars));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A response with an 'error' key is reported as CODE_SUCCESS carrying that
                    // message; any other response is reported as CODE_UNKNOWN.
                    if (response.has("error")) {
                        callback.onResult(new Result(Result.CODE_SUCCESS, null, response.optString("error")));
                    } else {
                        callback.onResult(new Result(Result.CODE_UNKNOWN));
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
