/*
 * Picks the window type for overlays and decides whether the app may draw them. canDrawOverlays
 * uses Settings.canDrawOverlays for apps targeting API 23 or later, and returns true for older
 * targets. If that path throws, it falls back to checking the app op through reflection, which
 * reports false on any failure.
 */
package com.quasatia.sdk.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class OverlayPermissionUtil {
    
    public static int getOverlayWindowType(Context context, boolean receiver) {
        // API 26 and up use TYPE_APPLICATION_OVERLAY and older releases TYPE_PHONE; the context
        // and receiver arguments don't affect the result.
        if(Build.VERSION.SDK_INT >= 26)
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        
        return WindowManager.LayoutParams.TYPE_PHONE;
    }
    
    public static boolean canDrawOverlays(Context context) {
	try {
	    PackageManager pm = context.getPackageManager();
	    ApplicationInfo applicationInfo = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo;
	    if(applicationInfo.targetSdkVersion >= 23)
		return Settings.canDrawOverlays(context);
	    
	    return true;
	} catch (Throwable e) {
	    Logger.error("canDrawOverlays", e);
	    return checkOverlayAppOp(context);
	}
    }
    
    private static boolean checkOverlayAppOp(Context context) {
	try {
	    AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
	    // checkOp with an int op code is looked up by reflection; only a MODE_ALLOWED result
	    // counts as permission.
	    Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
	    // 24 is the system alert window app op
	    int invoke = (int) checkOp.invoke(appOps, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
	    return invoke == AppOpsManager.MODE_ALLOWED;
	} catch (Throwable e) {}
	
	return false;
    }
    
}
