/*
 * Fetches a group's JSON registry, stores it through RegistryUtil, then downloads into the cache
 * directory each generated file the registry's values name, skipping any already present. The
 * context and groupId fields must be set before run. Any exception ends the whole pass and is only
 * printed, so files fetched before it stay in place.
 */
package com.quasatia.sdk.utils;

import android.content.Context;

import com.quasatia.sdk.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONObject;

@SuppressWarnings("ResultOfMethodCallIgnored")
class GeneratedPressageTask implements Runnable {

    @Override
    public void run() {
        try {
            String jsonUrl = TemplateFiller.fillIndexed(
                    "https://s3-us-west-2.amazonaws.com/quasatia-postit/pn_#{1}.json",
                    groupId);

            JSONObject registry = new JSONObject(new String(StreamUtil.readBytes(HttpUtils.openStream(jsonUrl))));
            RegistryUtil.saveRegistry(context, registry);
            //have found the config -> do the prefetch
            for (Iterator iter = registry.keys(); iter.hasNext(); ) {
                // The value under each key, not the key itself, is both the local file name and
                // the download path suffix.
                String pressageId = registry.optString((String) iter.next());
                String genURL = "https://s3.dualstack.eu-central-1.amazonaws.com/generated-pressage/" + pressageId;

                File htmlPath = new File(StoragePaths.cachePath(context));
                if (!htmlPath.exists()) {
                    htmlPath.mkdirs();
                }
                File bmpFile = fileInDir(htmlPath, pressageId);
                // Presence alone counts as up to date, so an existing file is not fetched again.
                if (bmpFile.exists()) continue;
                // Download to a side file and move it into place only once complete.
                File partFile = new File(bmpFile.getPath() + ".part");
                StreamUtil.copyStream(HttpUtils.openStream(genURL), new FileOutputStream(partFile));
                partFile.renameTo(bmpFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." and links, and the trailing separator keeps a sibling such as
     * /cache2/x from passing as inside /cache.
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
    String groupId;
}
