/*
 * Converts pixels to dp using the system density: 480 px at 480 dpi gives 160, truncated toward
 * zero.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.res.Resources;

public class ScreenUtils {

    public static int pxToDp(int pixels) {
        return (int) (pixels / (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
    }
}
