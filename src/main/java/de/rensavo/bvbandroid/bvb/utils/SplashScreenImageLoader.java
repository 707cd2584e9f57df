/*
 * Loads the splash picture into an ImageView by asking the offline API for splash image data on an
 * IO thread and handling the result on the main thread. With no data or URL, the bundled default
 * drawable is shown. Otherwise it shows the downloaded file named after the URL's last path
 * segment; if that file is missing, the default is shown and a download is started for later
 * calls. On API 17 and above, each Glide load is skipped when the view's Activity is finishing or
 * destroyed.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.api.RallaLorAPI;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.SplashImageData;
import de.rallalor.core.logger.L;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashScreenImageLoader {

    private ImageView imageView;
    private Context context;

    public SplashScreenImageLoader(Context context, ImageView imageView) {
        this.imageView = imageView;
        this.context = context;
    }

    private void showDefaultImage() {
        Context glideContext = imageView.getContext();
        // With no context there is nothing Glide can bind to, so the load is skipped.
        if (glideContext == null) {
            return;
        }
        if (glideContext instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Activity activity = ((Activity) glideContext);
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
        }
        Glide.with(imageView)
                .load(R.drawable.splash)
                .centerCrop()
                .into(imageView);
    }

    private void loadDownloadedImage(String imageDir, SplashImageData data) {
        String imagesURL = data.getURL();
        // For "a/b/splash.jpg" the index lands after the last '/', giving "splash.jpg"; with no
        // separator, lastIndexOf returns -1, the index is 0 and the whole URL is used.
        int index = imagesURL.lastIndexOf(File.separator) + 1;
        String imageName = imagesURL.substring(index);

        if (de.rallalor.core.utils.SplashScreenUtils.isImageDownloaded(context, imageDir, imageName)) {
            Context glideContext = imageView.getContext();
            if (glideContext instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && (((Activity) glideContext).isDestroyed() || ((Activity) glideContext).isFinishing())) {
                return;
            }
            Glide.with(imageView)
                    .load(de.rallalor.core.utils.SplashScreenUtils.getImageFile(context, imageDir, imageName))
                    .centerCrop()
                    .into(imageView);
        } else {
            // The view keeps the default image; the download started below does not update it, so
            // a later call shows the new file.
            showDefaultImage();
            de.rallalor.core.utils.SplashScreenUtils.downloadImage(context, imageDir, imagesURL, imageName);
        }
    }

    //Updates the SplashScreen image and loads it into the view.
    public void updateSplashScreenImageAndLoad(boolean regularTrigger) {
        RallaLorAPI rallaLorAPIClient = RallaLorAPIClient.getOfflineApi(context);
        // regularTrigger only chooses the image directory; an error is logged and falls back to
        // the default image.
        rallaLorAPIClient.getSplashImageData().subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(data -> {
                    if (data == null || data.getURL() == null) {
                        showDefaultImage();
                    } else {
                        String imageDir = de.rallalor.core.utils.SplashScreenUtils.getImageDirectory(context, regularTrigger);
                        loadDownloadedImage(imageDir, data);
                    }
                }, e -> {
                    L.error(e, "updateSplashScreenImageAndLoad");
                    showDefaultImage();
                });
    }
}
