/*
 * Stores a JSON registry as one preference string and reads single values back from it. A missing
 * registry reads as an empty object, and a missing key or unparseable JSON gives null.
 */
package com.quasatia.sdk.utils;

import android.content.Context;

import org.json.JSONObject;

public class RegistryUtil {

    public static void saveRegistry(Context context, JSONObject registry) {
	PrefsCache.getInstance().putString(context, "pn_registry", registry.toString());
    }
    
    public static String getRegistryValue(Context context, String key) {
	try {
	    String str = PrefsCache.getInstance().getString2(context, "pn_registry", "{}");
	    JSONObject jo = new JSONObject(str);
	    return jo.optString(key, null);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	
	return null;
    }
}
