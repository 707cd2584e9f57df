/*
 * Read-through in-memory cache over one private SharedPreferences file. getString2 remembers the
 * first value it returns for each key, including the default when the key is absent, so later
 * calls ignore a different default. putString commits synchronously and then empties the entire
 * cache, so the next reads go back to disk.
 */
package com.quasatia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefsCache {
    
    private static PrefsCache instance;
    
    private Map<String, String> cache = new HashMap<String, String>();
    
    private PrefsCache() {
	
    }
    
    public static PrefsCache getInstance() {
	if(instance == null)
	    instance = new PrefsCache();
	
	return instance;
    }
    
    public String getString2(Context ctx, String key, String def) {
	if(cache.containsKey(key))
	    return cache.get(key);
	
	SharedPreferences prefs = ctx.getSharedPreferences("Quasatia", Context.MODE_PRIVATE);
	String ret = prefs.getString(key, def);
	
	cache.put(key, ret);
	return ret;
    }
    
    public void putString(Context ctx, String key, String value) {
	SharedPreferences prefs = ctx.getSharedPreferences("Quasatia", Context.MODE_PRIVATE);
	SharedPreferences.Editor edit = prefs.edit();
	edit.putString(key, value);
	edit.commit();
	cache.clear();
    }
}
