package com.quasatia.sdk.utils;

import android.os.Build;

/**
 * View alpha needs an animation before Honeycomb (API 11).
 */
class FadeAnimation {
    static boolean isLegacySdk = Build.VERSION.SDK_INT < 11;
}
