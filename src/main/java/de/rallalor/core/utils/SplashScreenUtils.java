/*
 * Maps splash images to files in the app's private storage and fetches missing ones. Callers take
 * a directory from getImageDirectory, check it with isImageDownloaded, and call downloadImage when
 * that returns false. The download writes next to the final file, and only the closing rename
 * makes the image visible to the check.
 */
package de.rallalor.core.utils;

import android.content.Context;

import de.rallalor.core.logger.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Disk cache of the downloaded splash images: one directory per form factor, one file per image name.
 */
public class SplashScreenUtils {

    public static String getImageDirectory(Context context, boolean tablet) {
        return new File(context.getFilesDir(), tablet ? "splash_tablet" : "splash_phone").getAbsolutePath();
    }

    public static File getImageFile(Context context, String imageDir, String imageName) {
        return new File(imageDir, imageName);
    }

    public static boolean isImageDownloaded(Context context, String imageDir, String imageName) {
        File file = getImageFile(context, imageDir, imageName);
        // A zero-length file counts as absent, so an empty leftover file leads to a new download.
        return file.isFile() && file.length() > 0;
    }

    /**
     * Downloads on a background thread into a temporary file that is renamed when complete, so a
     * half-written image is never taken as downloaded.
     */
    public static void downloadImage(Context context, String imageDir, String url, String imageName) {
        new Thread(() -> {
            File dir = new File(imageDir);
            File tmp = new File(dir, imageName + ".part");
            // The try-with-resources closes the response and its body on every path, including the
            // early return.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    L.errorWithCaller("splash image download failed: " + response.code());
                    return;
                }
                // The directory is made on first use; the isDirectory check keeps an existing
                // directory from counting as a mkdirs failure.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (!tmp.renameTo(getImageFile(context, imageDir, imageName))) {
                    throw new IOException("cannot rename " + tmp);
                }
            } catch (IOException | RuntimeException e) {
                // Deletes any partial file; the final image is only ever replaced by the rename,
                // so it is left untouched.
                tmp.delete();
                L.errorStack("SplashScreenUtils", e);
            }
        }).start();
    }
}
