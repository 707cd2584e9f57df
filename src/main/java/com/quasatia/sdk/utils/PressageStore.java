/*
 * Keeps JSON objects as one file each in a "pressageStore" folder under the app's files directory,
 * and uses that folder as a queue. storePressage writes a file named after the current time in
 * milliseconds. loadPressage takes the entry with the smallest name and deletes it, so repeated
 * loads drain the store. Both methods get the folder from getStoreDirectory, which creates it on
 * demand, and both log failures instead of throwing them.
 */
package com.quasatia.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PressageStore {

    // Reads the first stored file in name order; the file is removed whether or not it could be parsed.
    public static JSONObject loadPressage(Context context) {
        JSONObject pressageJson = null;
        File dir = getStoreDirectory(context);
        List<String> fileNames = Arrays.asList(dir.list());
        if (!fileNames.isEmpty()) {
            // The sort is an ascending string sort, so with names of equal length "pressage1000"
            // comes before "pressage2000" and the earliest-written file is taken.
            Collections.sort(fileNames);
            File latest = new File(dir, fileNames.get(0));
            try {
                pressageJson = new JSONObject(
                        new String(
                                StreamUtil.readBytes(
                                        new FileInputStream(
                                                latest
                                        )
                                )

                        )
                );
            } catch (Exception ex) {
                Logger.error("getPressage", ex);
            } finally {
                // Deleting in finally means a file that cannot be read is not picked again on
                // every later call.
                latest.delete();
            }
        }
        return pressageJson;
    }

    public static void storePressage(Context context, JSONObject data) {
        try {
            File dir = getStoreDirectory(context);
            File pressageFile = new File(dir, "pressage" + System.currentTimeMillis());
            StreamUtil.writeBytes(new FileOutputStream(pressageFile), data.toString().getBytes());
        } catch (Exception e) {
            Logger.error("storePressage", e);
        }
    }

    private static File getStoreDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "pressageStore");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
