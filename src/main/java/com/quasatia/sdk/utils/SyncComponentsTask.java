/*
 * Brings one pressage's shared assets up to date on a background thread, then reports through
 * callback on the handler's thread. The HTML template bundle is downloaded and unpacked when
 * pressage.templateTimestamp differs from the stored timestamp.txt. Then the group's logo and
 * transition images are fetched when their stamps differ from entries in the channel's
 * timestamps.json, which is rewritten once at the end. Success posts CODE_UNKNOWN and any
 * exception posts CODE_CANCELLED. context and pressage must be set before run; callback may be
 * null, but when it is set, handler is needed too.
 */
package com.quasatia.sdk.utils;

import android.content.Context;
import android.os.Handler;

import com.quasatia.sdk.StoragePaths;
import com.quasatia.sdk.utils.callback.Callback;
import com.quasatia.sdk.utils.callback.Result;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

@SuppressWarnings("ResultOfMethodCallIgnored")
class SyncComponentsTask implements Runnable {

    @Override
    public void run() {
        try {
            if (pressage.templateTimestamp != null) {
                File timestampFile = new File(StoragePaths.nestedHtmlTemplatesPath(context), "timestamp.txt");
                // Stays null when no stamp is stored, so the comparison below fails and the first
                // run downloads.
                String currentTime = null;
                if (timestampFile.exists()){
                    currentTime = new String(StreamUtil.readBytes(new FileInputStream(timestampFile)));
                }

                if (!pressage.templateTimestamp.equals(currentTime)) {
                    File html_templates = new File(StoragePaths.htmlTemplatesPath(context));
                    if(!html_templates.exists()){
                        html_templates.mkdirs();
                    }
                    URL templateUrl = new URL("https://s3-us-west-2.amazonaws.com/quasatia-postit/html_templates.zip");

                    // A random name avoids reusing any file already in the directory.
                    File zipTmp = new File(html_templates, "tmp"+ UUID.randomUUID().toString());
                    HttpUtils.download(templateUrl.toString(), zipTmp);

                    ZipExtractor.extract(zipTmp, StoragePaths.htmlTemplatesPath(context));
                    zipTmp.delete();

                    File noMedia = new File(StoragePaths.nestedHtmlTemplatesPath(context) + "/.nomedia");
                    if(!noMedia.exists()){
                        noMedia.createNewFile();
                    }

                    // The stamp is written only after extraction, so a failed download or unpack
                    // leaves the old stamp and the next run retries.
                    StreamUtil.writeBytes(new FileOutputStream(timestampFile), pressage.templateTimestamp.getBytes());
                }
            }

            JSONObject timestampObj = new JSONObject();
            String gidPath = StoragePaths.channelCachePath(context, pressage.groupId);
            // Same file and key formats as SyncManager.syncBrandPic and syncTransitionPic, so
            // stamps recorded by either side are honoured by the other.
            File timestampFile = new File(gidPath + "/timestamps.json");
            if (timestampFile.exists()) {
                timestampObj = new JSONObject(new String(StreamUtil.readBytes(new FileInputStream(timestampFile))));
            }

            if (pressage.logoTimestamp != null) {
                String jsonKey = pressage.groupId + "_" + pressage.logoName;
                String lastSeen = timestampObj.optString(jsonKey, "");
                if (!pressage.logoTimestamp.equals(lastSeen)) {
                    StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                            "https://s3-us-west-2.amazonaws.com/brand-pics/#{1}/#{2}",
                            pressage.groupId,
                            pressage.logoName)
                    ), new FileOutputStream(fileInDir(new File(gidPath), pressage.logoName)));
                }
                // Recorded even when no download was needed; the value is unchanged then.
                timestampObj.put(jsonKey, pressage.logoTimestamp);
            }

            if (pressage.transitionTimestamp != null) {
                // The trans_ prefix keeps a transition stamp apart from a logo stamp of the same
                // name.
                String jsonKey = "trans_" + pressage.groupId + "_" + pressage.transitionName;
                String lastSeen = timestampObj.optString(jsonKey, "");
                if (!pressage.transitionTimestamp.equals(lastSeen)) {
                    StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                            "https://s3-us-west-2.amazonaws.com/brand-pics/#{1}_trans/#{2}",
                            pressage.groupId,
                            pressage.transitionName)
                    ), new FileOutputStream(fileInDir(new File(gidPath), "trans_" + pressage.transitionName)));
                }
                timestampObj.put(jsonKey, pressage.transitionTimestamp);
            }

            // Reached only when every step succeeded; if the transition download throws, the logo
            // stamp set above is not saved either, and the logo is fetched again next run.
            StreamUtil.writeBytes(new FileOutputStream(timestampFile), timestampObj.toString().getBytes());
            if (callback != null) {
                // Posting moves the callback onto the handler's thread instead of this worker
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new Result(Result.CODE_UNKNOWN));
                    }
                });
            }
        } catch (Exception e) {
            // Any failure ends up here, whether from I/O, JSON parsing or a rejected file name.
            Logger.error("syncComponents", e);
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new Result(Result.CODE_CANCELLED));
                    }
                });
            }
        }
    }

    /**
     * Throws IOException when the name resolves outside dir, e.g. a logoName of "../x".
     */
    private static File fileInDir(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    Context context;
    Pressage pressage;
    Callback callback;
    Handler handler;
}
