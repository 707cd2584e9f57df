/*
 * Declares four entry points that take an Android Context: handling a push message, registering a
 * user, starting up, and syncing stored groups with the server.
 */
package com.quasatia.sdk;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.quasatia.sdk.utils.callback.Callback;

/**
 * Public SDK surface. Obtain the instance through QuasatiaSDKFactory.getInstance().
 */
public interface QuasatiaSDK {
    boolean handleMessage(Context context, RemoteMessage remoteMessage);
    void registerUser(Context context, String phone, Callback callback);
    void initialize(Context context);
    void syncGroups(Context context, Callback callback);
}
