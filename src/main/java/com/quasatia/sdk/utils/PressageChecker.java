/*
 * Checks whether an id is a key of the JSON object stored under "received_map" in PrefsCache; when
 * nothing is stored, the "{}" default makes the answer false.
 */
package com.quasatia.sdk.utils;

import android.content.Context;

import org.json.JSONObject;

public class PressageChecker {

    public static boolean isPressageExists(Context context, String pressageId) {
        boolean res = false;
        try {
            res = new JSONObject(
                    PrefsCache.getInstance()
                            .getString2(
                                    context,
                                    "received_map",
                                    "{}"
                            )
            ).has(pressageId);
        } catch (Exception ex) {
            // Stored text that cannot be parsed ends up here, so the method returns false.
            Logger.error("isPressageExists", ex);
        }
        return res;
    }

}
