/*
 * Tries to load the main group's channel config through owner, and if it gets one, hands it to
 * callback. Otherwise it falls back to syncing the HTML templates and posts CODE_UNKNOWN on
 * success or CODE_CANCELLED on failure. Results go through handler, so callback runs on the
 * handler's thread.
 */
package com.quasatia.sdk.utils;

import android.content.Context;
import android.os.Handler;

import com.quasatia.sdk.utils.callback.Callback;
import com.quasatia.sdk.utils.callback.Result;

import org.json.JSONObject;

@SuppressWarnings("ResultOfMethodCallIgnored")
class SyncHtmlTask implements Runnable {
    @Override
    public void run() {
        try {
            // fetchMainGroupConfig catches its own errors and returns null, so a failed fetch
            // falls through to the template sync.
            final JSONObject config = owner.fetchMainGroupConfig(context);
            if (config != null) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(new Result(Result.CODE_UNKNOWN, config));
                        }
                    });
                }
                // Templates are not synced on this path.
                return;
            }

            boolean result = owner.syncHtmlTemplates(context);
            if (result) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(new Result(Result.CODE_UNKNOWN));
                        }
                    });
                }
                return;
            }

            // syncHtmlTemplates returned false, meaning it caught an error.
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new Result(Result.CODE_CANCELLED));
                    }
                });
            }
        } catch (Exception e) {
            Logger.error("syncHtmlTemplates", e);
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new Result(Result.CODE_CANCELLED));
                    }
                });
            }
        }
    }

    Context context;
    /**
     * Provides both sync steps and must be set before run.
     */
    SyncManager owner;
    Callback callback;
    Handler handler;
}
