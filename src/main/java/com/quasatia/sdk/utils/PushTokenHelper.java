/*
 * Wraps Firebase for the device identifier and topic subscriptions. getDeviceId prefers the
 * current Firebase instance-id token and otherwise falls back to a stored generated id. fetchToken
 * asks Firebase asynchronously and, on success, overwrites that same generated_id preference with
 * the token before running the callback. The topic calls swallow every Throwable, so Firebase
 * errors don't reach callers.
 */
package com.quasatia.sdk.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

public class PushTokenHelper {

    /**
     * Returns a locally generated device id, creating and storing one on first use.
     */
    private static String generateId(Context ctx) {
	// A first call stores "GENERATED:" plus a random UUID; later calls read it back, so the id
	// stays stable until fetchToken overwrites the same key.
	String generatedId = PrefsCache.getInstance().getString2(ctx, "generated_id", null);
	if(generatedId == null) {
	    generatedId = "GENERATED:" + UUID.randomUUID().toString();
	    PrefsCache.getInstance().putString(ctx, "generated_id", generatedId);
	}
	
	return generatedId;
    }

    public static void fetchToken(final Context ctx, final Runnable callback) {
        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {

                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    // A failed task is only logged, and the callback does not run.
                    if (!task.isSuccessful()) {
                        Log.w("press", "getInstanceId failed", task.getException());
                        return;
                    }
                    String deviceId = task.getResult().getToken();
		    // Storing the token under generated_id means getDeviceId's fallback returns this token
		    // whenever getToken later throws or yields null.
		    PrefsCache.getInstance().putString(ctx, "generated_id", deviceId);
		    if (callback != null)
			callback.run();
                }

            });
        } catch (Throwable e) {
	    e.printStackTrace();
	}
    }

    public static void subscribeTopic(String topic) {
	try {
	    FirebaseMessaging.getInstance().subscribeToTopic(topic);
	} catch (Throwable e) {}
    }
    
    public static String getDeviceId(Context ctx) {
	try {
	    // Any Throwable, or a null token, falls through to the stored generated id.
	    String deviceId = FirebaseInstanceId.getInstance().getToken();
	    if(deviceId != null)
		return deviceId;
	} catch (Throwable e) {}
	
	return generateId(ctx);
    }

    public static void unsubscribeTopic(String topic) {
	try {
	    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
	} catch (Throwable e) {}
    }

    /**
     * The user's own number, as stored by a successful registration; null before one.
     */
    public static String getMsisdn(Context ctx) {
	return PrefsCache.getInstance().getString2(ctx, "self_number", null);
    }
}
