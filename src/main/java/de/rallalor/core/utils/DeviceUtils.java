/*
 * Static helpers that read the Resources configuration, Build.VERSION.SDK_INT, the runtime heap
 * limit, the package manager and the default display. Nothing is cached, so each call reads
 * current values, including after a rotation.
 */
package de.rallalor.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Device, screen and version queries.
 */
public class DeviceUtils {

    public static int dpToPx(Context context, float dp) {
        // applyDimension scales by the display density and the result is rounded to the nearest
        // pixel: 10dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * A smallest screen width of 600dp or more counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isKitKatOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isJellyBeanMr1OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean supportsMediaSession() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Devices older than Android 7.
     */
    public static boolean isOlderDevice() {
        // Build.VERSION_CODES.N is API level 24.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * A heap limit of 128 MB or less marks a low-end device.
     */
    public static boolean isLowEndDevice() {
        // maxMemory is the heap limit of this process, not the device's RAM; the threshold is
        // 134,217,728 bytes, computed in long arithmetic.
        return Runtime.getRuntime().maxMemory() <= 128L * 1024 * 1024;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Not finding the app's own package turns into an unchecked exception, which both
            // version getters pass on to their callers.
            throw new IllegalStateException(e);
        }
    }

    public static int getAppVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getAppVersion(Context context) {
        return packageInfo(context).versionName;
    }

    /**
     * The size of the app's display area, without system decorations.
     */
    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * The full size of the screen.
     */
    public static Point getScreenSize(Context context) {
        // getRealSize exists from API 17 (Jelly Bean MR1) on; unlike getSize, it includes areas
        // such as the navigation bar.
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }
}
