/*
 * Worker-thread step for push intents that carry a pressage id or a download URL. It resolves the
 * pressage from a cached file or over HTTP, then posts ReceivedPressageTask so that
 * showNotification runs on the handler. An id maps to a fixed storage URL and is checked against
 * the cache directory first; a URL extra is always downloaded. Any failure logs error_received
 * with the URL, and nothing is shown.
 */
package com.quasatia.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.quasatia.sdk.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

class PushReceiveTask implements Runnable {
    final PressageManager manager;
    final Intent intent;
    final boolean showImmediately;
    final Context context;

    PushReceiveTask(PressageManager pressageManager, Intent intent, Context context, boolean showImmediately) {
        this.manager = pressageManager;
        this.intent = intent;
        this.context = context;
        this.showImmediately = showImmediately;
    }

    @Override
    public void run() {
        Pressage pressage;
        String downloadUrl = null;
        try {
            pressage = null;
            if (this.intent.hasExtra("pressageId")) {
                String pressageId = this.intent.getStringExtra("pressageId");
                downloadUrl = "https://s3.dualstack.eu-central-1.amazonaws.com/generated-pressage/" + pressageId;
                // An id equal to that of the last notified pressage ends the run before any event
                // is logged.
                if (this.manager.currentPressage != null && this.manager.currentPressage.pressageId.equals(pressageId)) {
                    return;
                }
                String cachePath = StoragePaths.cachePath(this.context);
                File pathFile = new File(cachePath + "/" + pressageId);

                // isInside rejects an id such as ../x whose canonical path leaves the cache
                // directory, so only files under that directory are read; a missing file falls
                // back to the download.
                if (isInside(new File(cachePath + "/"), pathFile) && pathFile.exists()) {
                    JSONObject json = new JSONObject(new String(StreamUtil.readBytes(new FileInputStream(pathFile))));
                    pressage = Pressage.fromJson(json);
                }
            } else {
                downloadUrl = this.intent.getStringExtra("pressageDownloadUrl");
            }


            // event: push_received
            EventLogger.logUrlEvent(context.getApplicationContext(), "push_received", downloadUrl);

            if(pressage == null) {
                pressage = Pressage.fromJson(HttpUtils.getJson(downloadUrl));
            }

            // When the pressage has no url, downloadUrl records where it was fetched from. data is
            // cleared before the pressage goes to showNotification.
            if(pressage.url == null) pressage.downloadUrl = downloadUrl;
            pressage.data = null;

            this.manager.handler.post(new ReceivedPressageTask(this, pressage));
        } catch (Throwable e) {
            e.printStackTrace();
            EventLogger.logUrlError(this.context.getApplicationContext(), "error_received", downloadUrl, e);
        }
    }

    /**
     * Appending the separator stops a sibling such as cache2 from matching a base of cache.
     * Example: with base /a/cache, the file /a/cache/../x canonicalizes to /a/x and fails the
     * check.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }
}
