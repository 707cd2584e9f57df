/*
 * Keeps local copies of server assets in step with stamps: the shared HTML template bundle,
 * per-channel brand and transition pictures, fallback images and channel configs. Most methods
 * follow one pattern. They read the stored stamp, either a timestamp.txt or a per-item key in a
 * timestamps.json, and compare it with the stamp from a pressage or the server. They download only
 * on a mismatch and write the new stamp last, so an interrupted update is retried. Several methods
 * pass file names taken from data through fileInDir to keep them inside their target directory.
 */
package com.quasatia.sdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quasatia.sdk.StoragePaths;

public class SyncManager {
    /**
     * Never null, because the instance is created when the class loads.
     */
    public static SyncManager getInstance() {
        return instance;
    }

    public static void syncHtmlTemplatesIfNeeded(final Context context, Pressage pressage) {
        try {
            // Missing data is not an error; the method just returns.
            if (pressage == null || pressage.text == null) return;

            // The first two characters are skipped before the check, e.g. text "xxhtml_link..."
            // returns here. Text shorter than two characters throws and is logged by the handler
            // below.
            if (pressage.text.substring(2).startsWith("html_link"))
                return;

            String templateTime = pressage.templateTimestamp;
            if (templateTime == null)
                return;

            File templatesDir = new File(StoragePaths.htmlTemplatesPath(context));
            templatesDir.mkdirs();

            File timestampFile = new File(StoragePaths.nestedHtmlTemplatesPath(context), "timestamp.txt");
            // A missing file reads as "", so any non-empty template stamp triggers a download.
            String currentTime = "";
            if (timestampFile.exists()){
                currentTime = new String(StreamUtil.readBytes(new FileInputStream(timestampFile)));
            }

            if (!templateTime.equals(currentTime)) {
                URL templateUrl = new URL("https://s3-us-west-2.amazonaws.com/quasatia-postit/html_templates.zip");

                // The temp archive lives inside the templates directory and is deleted once
                // extracted.
                File zipTmp = new File(templatesDir, "tmp"+ UUID.randomUUID().toString());
                HttpUtils.download(templateUrl.toString(), zipTmp);

                File html_templates = new File(StoragePaths.htmlTemplatesPath(context));
                html_templates.mkdirs();
                ZipExtractor.extract(zipTmp, StoragePaths.htmlTemplatesPath(context));
                zipTmp.delete();

                File noMedia = new File(StoragePaths.nestedHtmlTemplatesPath(context) + "/.nomedia");
                if(!noMedia.exists()){
                    noMedia.createNewFile();
                }

                // Written last, so any failure above leaves the old stamp and the next call
                // downloads again.
                StreamUtil.writeBytes(new FileOutputStream(timestampFile), templateTime.getBytes());
            }
        } catch (Throwable e) {
            Logger.error("syncHtmlTemplatesIfNeeded", e);
            EventLogger.logPressageError(context, "error_syncTemplates", pressage, e);
        }
    }

    /**
     * Unlike most helpers here, this one throws I/O and JSON errors to its caller. It returns
     * early for a null name, a name that is already a full http(s) URL, or a null stamp.
     */
    public static void syncBrandPic(Context context, String presserId, String logoName, String timestamp) throws IOException, JSONException {
        if (logoName == null) return;
        if (logoName.startsWith("http://") || logoName.startsWith("https://")) return;
        if (timestamp == null) return;

        File brandPicDir = new File(StoragePaths.channelCachePath(context, presserId));
        brandPicDir.mkdirs();

        JSONObject timestampObj = new JSONObject();
        File timestampsFile = new File(brandPicDir.getPath() + "/timestamps.json");
        if (timestampsFile.exists()) {
            timestampObj = new JSONObject(new String(StreamUtil.readBytes(new FileInputStream(timestampsFile))));
        }

        // Same key format that SyncComponentsTask uses, so both share stamps per group and logo.
        String jsonKey = presserId + "_" + logoName;
        String lastSeen = timestampObj.optString(jsonKey, "");

        // Checked before the stamp comparison, so an out-of-directory name throws even when
        // nothing needs downloading.
        File brandPicFile = fileInDir(brandPicDir, logoName);
        if (!lastSeen.equals(timestamp)) {
            StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                    "https://s3-us-west-2.amazonaws.com/brand-pics/#{1}/#{2}",
                    presserId,
                    logoName)
            ), new FileOutputStream(brandPicFile));
            // A .zip picture is unpacked beside itself into a directory named without the suffix,
            // e.g. .../logo.zip becomes .../logo, and the archive is then deleted; the stamp still
            // records it.
            if (brandPicFile.getName().endsWith(".zip")) {
                String path = brandPicFile.getAbsolutePath();
                path = path.substring(0, path.length()-4);
                ZipExtractor.extract(brandPicFile, path);
                brandPicFile.delete();
            }

            // The stamp is saved only when a download happened and succeeded.
            timestampObj.put(jsonKey, timestamp);
            StreamUtil.writeBytes(new FileOutputStream(timestampsFile), timestampObj.toString().getBytes());
        }
    }


    /**
     * In dynamic mode, both per-pressage fallback images are fetched on every call; otherwise the
     * logo-based pair is fetched only when the logo stamp changed. pressage must be non-null
     * because it is used before any try; other failures are caught, logged and reported.
     */
    public static void syncFallbacks(Context context, Pressage pressage) {
        String gidPath = StoragePaths.channelCachePath(context, pressage.groupId);
        File file = new File(gidPath + "/fallbacks");
        file.mkdirs();
        if (pressage.dynamicFallback) {
            try {
                //dynamic fallback
                StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                        "https://s3.dualstack.eu-central-1.amazonaws.com/welcome-messages/#{1}_fallback.png",
                        pressage.pressageId
                )), new FileOutputStream(fileInDir(file, "fallback_" + pressage.pressageId + ".png")));
                StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                        "https://s3.dualstack.eu-central-1.amazonaws.com/welcome-messages/#{1}_fallback_banner.png",
                        pressage.pressageId
                )), new FileOutputStream(fileInDir(file, "fallback_banner_" + pressage.pressageId + ".png")));
            } catch (Exception e) {
                Log.i("fallback", "No fallback found for gid: " + pressage.groupId);
                EventLogger.logPressageError(context, "error_dynamicFallback", pressage, e);
            }
        } else {
            try {
                JSONObject timestampObj = new JSONObject();
                // Fallbacks keep their own timestamps.json inside the fallbacks directory,
                // separate from the channel's.
                File timestampFile = new File(gidPath + "/fallbacks" + "/timestamps.json");
                if (timestampFile.exists()) {
                    timestampObj = new JSONObject(new String(StreamUtil.readBytes(new FileInputStream(timestampFile))));
                }

                String jsonKey = pressage.groupId + "_" + pressage.logoName + "_fallback";
                String lastSeen = timestampObj.optString(jsonKey, "");

                // With a null logoTimestamp the comparison fails every time and both images are
                // fetched. org.json's put with a null value then removes the key instead of
                // storing it.
                if (!lastSeen.equals(pressage.logoTimestamp)) {
                    StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                            "https://s3-us-west-2.amazonaws.com/brand-pics/#{1}_fallback/#{2}",
                            pressage.groupId,
                            "fallback_" + pressage.logoName + ".png"
                    )), new FileOutputStream(fileInDir(file, "fallback_" + pressage.logoName + ".png")));
                    StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                            "https://s3-us-west-2.amazonaws.com/brand-pics/#{1}_fallback/#{2}",
                            pressage.groupId,
                            "fallback_banner_" + pressage.logoName + ".png"
                    )), new FileOutputStream(fileInDir(file, "fallback_banner_"+ pressage.logoName + ".png")));

                    timestampObj.put(jsonKey, pressage.logoTimestamp);
                    StreamUtil.writeBytes(new FileOutputStream(timestampFile), timestampObj.toString().getBytes());
                }
            } catch (Exception e) {
                Log.i("fallback", "No fallback found for gid: " + pressage.groupId);
                EventLogger.logPressageError(context, "error_notiFallback", pressage, e);
            }
        }
    }

    /**
     * Like syncBrandPic but with no URL or zip handling. The image is saved as trans_ plus the
     * name, and errors reach the caller.
     */
    public static void syncTransitionPic(Context context, String presserId, String transition, String timestamp) throws IOException, JSONException {
        if (transition == null) return;
        if (timestamp == null) return;

        File brandPicDir = new File(StoragePaths.channelCachePath(context, presserId));
        brandPicDir.mkdirs();

        JSONObject timestampObj = new JSONObject();
        File timestampsFile = new File(brandPicDir.getPath() + "/timestamps.json");
        if (timestampsFile.exists()) {
            timestampObj = new JSONObject(new String(StreamUtil.readBytes(new FileInputStream(timestampsFile))));
        }

        String jsonKey = "trans_" + presserId + "_" + transition;
        String lastSeen = timestampObj.optString(jsonKey, "");

        if (!lastSeen.equals(timestamp)) {
            StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                    "https://s3-us-west-2.amazonaws.com/brand-pics/#{1}_trans/#{2}",
                    presserId,
                    transition)
            ), new FileOutputStream(fileInDir(brandPicDir, "trans_" + transition)));

            timestampObj.put(jsonKey, timestamp);
            StreamUtil.writeBytes(new FileOutputStream(timestampsFile), timestampObj.toString().getBytes());
        }
    }


    /**
     * Returns the main group's config via syncChannelConfig, or null when the stored id comes back
     * null or anything fails.
     */
    final JSONObject fetchMainGroupConfig(Context context) {
        try {
            final String gid = PrefsCache.getInstance().getString2(context, "main_group_id", "");
            if (gid == null) return null;

            return syncChannelConfig(context, gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike syncHtmlTemplatesIfNeeded, the reference stamp is fetched from the server instead of
     * taken from a pressage. Returns true when the templates were already current or were updated,
     * and false when any step threw.
     */
    final boolean syncHtmlTemplates(Context context) {
        try {
            File htmlPath = new File(StoragePaths.htmlTemplatesPath(context));
            if (!htmlPath.exists()) {
                htmlPath.mkdirs();
            }

            InputStream tsFileIS = HttpUtils.openStream("https://s3-us-west-2.amazonaws.com/quasatia-postit/html_timestamp.txt");
            ByteArrayOutputStream tmpByteOutput = new ByteArrayOutputStream();
            StreamUtil.copyStream(tsFileIS, tmpByteOutput);
            // Compared byte for byte with the stored stamp, including any trailing whitespace;
            // storing this same string below keeps the two comparable.
            String currentTime = new String(tmpByteOutput.toByteArray());

            // Null when no stamp is stored, which forces a download.
            String originalTime = null;
            File timeFile = new File(StoragePaths.nestedHtmlTemplatesPath(context), "timestamp.txt");
            if (timeFile.exists()) {
                InputStream origStream = new FileInputStream(timeFile);
                tmpByteOutput = new ByteArrayOutputStream();
                StreamUtil.copyStream(origStream, tmpByteOutput);
                originalTime = new String(tmpByteOutput.toByteArray());
            }

            if (!currentTime.equals(originalTime)) {
                URL templateUrl = new URL("https://s3-us-west-2.amazonaws.com/quasatia-postit/html_templates.zip");

                File zipTmp = new File(htmlPath, "tmp"+ UUID.randomUUID().toString());
                HttpUtils.download(templateUrl.toString(), zipTmp);

                ZipExtractor.extract(zipTmp, StoragePaths.htmlTemplatesPath(context));
                zipTmp.delete();

                File noMedia = new File(StoragePaths.nestedHtmlTemplatesPath(context) + "/.nomedia");
                if(!noMedia.exists()){
                    noMedia.createNewFile();
                }

                // Written after extraction, so a failed update is retried on the next call.
                FileOutputStream outputStream = new FileOutputStream(timeFile);
                outputStream.write(currentTime.getBytes());
                outputStream.flush();
                outputStream.close();
            }
            return true;
        } catch (Exception e) {
            Logger.error("syncHtmlTemplates", e);
        }
        return false;
    }

    /**
     * Fetches a group's config, then for each channelList entry refreshes its logo, animation and
     * fallback images when channelTimestamp differs from the stored logo_timestamp. Returns the
     * parsed config, or null when the fetch, the parsing or a missing channelList throws.
     */
    public JSONObject syncChannelConfig(Context context, final String gid) {
        try {
            String jsonUrl = TemplateFiller.fillIndexed(
                    "https://s3.eu-central-1.amazonaws.com/welcome-messages/#{1}_config.json",
                    gid
            );

            JSONObject config = new JSONObject(new String(StreamUtil.readBytes(HttpUtils.openStream(jsonUrl))));
            File root = new File(StoragePaths.channelCachePath(context, gid));
            root.mkdirs();

            JSONArray channelArray = config.optJSONArray("channelList");
            // Each channel has its own try, so a malformed entry is skipped and the rest continue,
            // e.g. a non-object for which optJSONObject returns null.
            for (int i = 0; i < channelArray.length(); i++) {
                try {
                    JSONObject channelConfig = channelArray.optJSONObject(i);
                    final String channelId = channelConfig.optString("groupId");
                    File cacheDir = new File(StoragePaths.channelCachePath(context, channelId));
                    cacheDir.mkdirs();

                    JSONObject timestampObj = new JSONObject();
                    // The file is rewritten holding only logo_timestamp, so any other keys stored
                    // for the same id, such as syncBrandPic's stamps, are dropped.
                    JSONObject updatedTS = new JSONObject();
                    File timestampFile = new File(cacheDir.getPath() + "/timestamps.json");
                    if (timestampFile.exists()) {
                        timestampObj = new JSONObject(new String(StreamUtil.readBytes(new FileInputStream(timestampFile))));
                    }

                    try {
                        String lastSynced = timestampObj.optString("logo_timestamp", "");
                        String current = channelConfig.optString("channelTimestamp");
                        if (lastSynced.equals(current)) {
                            //no sync necessary
                        } else {
                            // Each asset has its own try, so a missing one is logged and the
                            // others still download. The stamp is updated regardless, so a missing
                            // asset is not retried until the channel stamp changes.
                            try {
                                StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                                        "https://s3.dualstack.eu-central-1.amazonaws.com/welcome-messages/#{1}_channel.jpg",
                                        channelId
                                )), new FileOutputStream(cacheDir.getPath() + "/logo.jpg"));
                            } catch (Exception e) {
                                Log.w("logoSync", "No channel logo for " + channelId);
                            }
                            try {
                                StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                                        "https://s3.dualstack.eu-central-1.amazonaws.com/welcome-messages/#{1}_channel_anim.gif",
                                        channelId
                                )), new FileOutputStream(cacheDir.getPath() + "/fade_anim.gif"));
                            } catch (Exception e) {
                                Log.w("logoSync", "No channel anim for " + channelId);
                            }
                            try {
                                StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                                        "https://s3-us-west-2.amazonaws.com/brand-pics/#{1}_fallback/#{2}",
                                        channelId,
                                        "fallback.png"
                                )), new FileOutputStream(cacheDir.getPath() + "/fallback.png"));
                                // Shares the fallback try, so a missing fallback.png also skips
                                // the banner.
                                StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                                        "https://s3-us-west-2.amazonaws.com/brand-pics/#{1}_fallback/#{2}",
                                        channelId,
                                        "fallback_banner.png"
                                )), new FileOutputStream(cacheDir.getPath() + "/fallback_banner.png"));
                            } catch (Exception e) {
                                Log.w("fallbackSync", "No channel fallback for " + channelId);
                            }
                        }

                        updatedTS.put("logo_timestamp", current);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Rewritten on every pass, even when no download was needed.
                    StreamUtil.writeBytes(new FileOutputStream(timestampFile), updatedTS.toString().getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Downloads both channel fallback images with no stamp check. If the first fails the second is
     * skipped, and the failure is only logged.
     */
    public void syncChannelFallbacks(Context context, String gid) {
        File gidPath = new File(StoragePaths.channelCachePath(context, gid));
        gidPath.mkdirs();

        try {
            StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                    "https://s3-us-west-2.amazonaws.com/brand-pics/#{1}_fallback/#{2}",
                    gid,
                    "fallback.png"
            )), new FileOutputStream(gidPath.getPath() + "/fallback.png"));
            StreamUtil.copyStream(HttpUtils.openStream(TemplateFiller.fillIndexed(
                    "https://s3-us-west-2.amazonaws.com/brand-pics/#{1}_fallback/#{2}",
                    gid,
                    "fallback_banner.png"
            )), new FileOutputStream(gidPath.getPath() + "/fallback_banner.png"));
        } catch (Exception e) {
            Log.w("fallbackSync", "No channel fallback for " + gid);
        }
    }

    /**
     * Canonical paths resolve ".." and links, and the added separator stops a sibling such as
     * /a/bc from passing as inside /a/b. E.g. a name of "../x" throws IOException.
     */
    private static File fileInDir(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    private static SyncManager instance = new SyncManager();
}
