/*
 * No-op notification callback used by ChatHeadTask; the ChatHeadTask argument is not kept.
 */
package com.quasatia.sdk.utils;

import android.app.Notification;

class EmptyNotificationCallback implements PressageManager.NotificationCallback {

    EmptyNotificationCallback(ChatHeadTask chatHeadTask) {
    }

    @Override
    public void onNotificationReady(Notification notification) {
    }
}
