/*
 * Saves each recorded event as a JSON file in its own directory, then sends every stored file to a
 * remote endpoint on a new thread. A file is deleted only when the reply carries a message id. The
 * directory therefore works as a retry queue: an event that fails to send stays on disk and is
 * sent again by the next recordEvent call. getInstance lazily creates one shared instance.
 * ensureDir must run before flushEvents because flushEvents reads storageDir, and recordEvent
 * guarantees this by calling ensureDir first.
 */
package com.quasatia.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.quasatia.sdk.StoragePaths;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AnalyticsQueue {
    
    /**
     * Null until the first recordEvent, after which ensureDir fixes it for the life of the
     * instance.
     */
    private File storageDir = null;
    private boolean dirReady = false;
    private static AnalyticsQueue instance;
    
    private static void closeQuietly(Closeable c) {
	if(c == null)
	    return;
	try {
	    c.close();
	} catch (Exception e) {
	}
    }
    
    public static AnalyticsQueue getInstance() {
	if(instance == null)
	    instance = new AnalyticsQueue();
	
	return instance;
    }
    
    private void ensureDir(Context ctx) {
	if(dirReady)
	    return;
	
	storageDir = new File(StoragePaths.basePath(ctx) + "/myanalytics");
	storageDir.mkdirs();
	
	dirReady = true;
    }
    
    /**
     * Synchronized on the instance so that flushes started by back-to-back recordEvent calls run
     * one after another; a later flush lists the directory only after the earlier one has deleted
     * what it sent.
     */
    private synchronized void flushEvents() {
	
	File[] listFiles = storageDir.listFiles();
	for(File f : listFiles) {
	    
	    FileInputStream in = null;
	    OutputStream os = null;
	    InputStream is = null;
	    HttpURLConnection conn = null;
	    try {
		in = new FileInputStream(f);
		String send = new String(StreamUtil.readBytes(in));
		in.close();
		
		conn = (HttpURLConnection) new URL(HttpUtils.resolve(" https://api.example/prod/v1/send")).openConnection();
		conn.setRequestProperty("Content-Type", "application/json");
		conn.setReadTimeout(15 * 1000);
		conn.setConnectTimeout(15 * 1000);
		conn.setRequestMethod("POST");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		
		os = conn.getOutputStream();

		os.write(send.getBytes());
		os.flush();
		os.close();
		int responseCode = conn.getResponseCode();
		// A file is removed only when a 200 reply holds
		// SendMessageResponse.SendMessageResult.MessageId; any other status, or any exception,
		// leaves it for the next flush.
		if(responseCode == 200) {
		    is = conn.getInputStream();
		    String res = new String(StreamUtil.readBytes(is));
		    is.close();
		    JSONObject jo = new JSONObject(res);
		    JSONObject messageId = jo.optJSONObject("SendMessageResponse").optJSONObject("SendMessageResult");
		    String mi = messageId.optString("MessageId", null);
		    Log.i("mi", mi);
		    if(mi != null) {
			f.delete();
		    }
		}
	    } catch (Throwable e) {
		e.printStackTrace();
	    } finally {
		closeQuietly(in);
		closeQuietly(os);
		closeQuietly(is);
		if(conn != null)
		    conn.disconnect();
	    }
	}
    }
    
    public void recordEvent(Context ctx, String key, Map<String, String> attributes) {
	try {
	    ensureDir(ctx);
	    
	    JSONObject attrs = new JSONObject(attributes);
	    // An absent pressageId becomes just "##", since optString yields the empty string for a
	    // missing key.
	    attrs.put("pressageId", "##" + attrs.optString("pressageId"));
	    JSONObject body = new JSONObject();
	    body.put("attributes", attrs);
	    body.put("event_type", key);
	    // A random UUID name gives each event its own file, so queued events don't overwrite each
	    // other.
	    FileOutputStream out = new FileOutputStream(new File(storageDir, UUID.randomUUID().toString()));
	    out.write(body.toString().getBytes());
	    out.flush();
	    out.close();
	    
	    // Sending happens off the caller's thread; recordEvent returns as soon as the file is
	    // written.
	    new Thread(new Runnable() {
		
		@Override
		public void run() {
		    flushEvents();
		}
	    }).start();
	    
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    
}
