/*
 * Builds a display string for the app's version, and decides from the build_type string resource
 * whether this is a release build.
 */
package de.rensavo.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import de.bvb.android.R;

/**
 *Class that helps to get Version Information
 */
public class VersionProvider {
    public static String getVersionInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            int build = packageInfo.versionCode;
            // Example: build type "Beta", versionName "2.1" and versionCode 42 give "Beta 2.1
            // (42)<br> ", ending in an HTML line break and a space.
            return context.getString(R.string.build_type) + " " + version + " (" + String.valueOf(build) + ")<br> ";
        } catch (Exception exception) {
            // Any failure while reading the package info yields "/".
            return "/";
        }
    }

    public static boolean isReleaseBuild(Context context) {
        // Only "Develop" and "Debug" count as non-release. "Beta" and every other value return
        // true.
        if (context.getString(R.string.build_type).equals("Develop")) {
            return false;
        } else if (context.getString(R.string.build_type).equals("Beta")) {
            return true;
        } else if (context.getString(R.string.build_type).equals("Debug")) {
            return false;
        } else {
            return true;
        }
    }
}
