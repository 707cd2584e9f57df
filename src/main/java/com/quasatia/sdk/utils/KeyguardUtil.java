/*
 * Reports whether the keyguard currently restricts input, as
 * KeyguardManager.inKeyguardRestrictedInputMode says.
 */
package com.quasatia.sdk.utils;

import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardUtil {
    
    public static boolean isKeyguardLocked(Context ctx) {
	KeyguardManager manager = ((KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE));
	return manager.inKeyguardRestrictedInputMode();
    }
}
