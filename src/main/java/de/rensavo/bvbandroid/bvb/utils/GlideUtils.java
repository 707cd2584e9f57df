/*
 * Wraps common Glide image requests into an ImageView. Each helper loads a URL or Uri with a
 * placeholder and may apply one of two bitmap transformations: one crops to a centered circle, the
 * other limits width. Every helper except loadImage binds the request to the ImageView via
 * Glide.with(imageView); loadImage uses the application context instead.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import de.rensavo.bvbandroid.bvb.R;

import java.security.MessageDigest;

public class GlideUtils {
    // Loads a standard Image
    public static void loadImage(String url, ImageView imageView) {
        // With the application context the request follows the application's lifecycle rather than
        // the view's, so it is not cleared when the hosting screen stops.
        Glide.with(imageView.getContext().getApplicationContext()).load(url)
                .placeholder(R.drawable.placeholder).into(imageView);
    }

    // Loads a standard Image with dedicated placeholder
    public static void loadImageWithPlaceholder(String url, ImageView imageView, @DrawableRes int placeholderId) {
        Glide.with(imageView).load(url).placeholder(placeholderId).into(imageView);
    }

    // Loads an image with the default placeholder
    public static void loadImageAsBitmap(String url, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(R.drawable.placeholder).fitCenter().into(imageView);
    }

    // Loads and shapes image as circle
    public static void loadCircularImage(String url, ImageView imageView, @DrawableRes int placeholderId) {
        // The placeholder id also serves as the error image, so a failed load leaves the
        // placeholder shown.
        Glide.with(imageView).load(url).placeholder(placeholderId)
                .transform(new CircularTransform()).error(placeholderId).into(imageView);
    }

    // Loads an image from an URI
    public static void loadUriImage(Uri uri, ImageView imageView) {
        Glide.with(imageView).load(uri).placeholder(R.drawable.placeholder)
                .transform(new ScaleDownTransform()).into(imageView);
    }

    // Loads an image and limits the max size
    public static void loadScaledImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(R.drawable.placeholder)
                .transform(new ScaleDownTransform()).into(imageView);
    }

    private static class CircularTransform extends BitmapTransformation {
        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key is a fixed string, so disk-cached circles are reused for the same source;
            // changing the drawing below without changing this string would let old cached results
            // appear.
            messageDigest.update(("CropCircleTransformation()").getBytes());
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Example: a 300 x 200 source gives a 200 px square, deltaWidth 50 and deltaHeight 0,
            // so the shader shifts the source 50 px left and the square shows the middle columns.
            final int width = Math.min(toTransform.getWidth(), toTransform.getHeight());

            final int deltaWidth = (toTransform.getWidth() - width) / 2;
            final int deltaHeight = (toTransform.getHeight() - width) / 2;


            // A new ARGB_8888 bitmap starts transparent, so everything outside the drawn circle
            // stays transparent; outWidth and outHeight play no part in the size.
            Bitmap ret = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(ret);

            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (deltaWidth != 0 || deltaHeight != 0) {

                Matrix matrix = new Matrix();
                matrix.setTranslate(-deltaWidth, -deltaHeight);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = width / 2f;
            canvas.drawCircle(r, r, r, paint);

            // Glide returns the source to its pool itself once a new bitmap is returned.
            return ret;
        }
    }

    private static class ScaleDownTransform extends BitmapTransformation {

        /**
         * Images wider than this are scaled down to this width, keeping their aspect ratio.
         */
        private static final int MAX_WIDTH = 1200;

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Putting MAX_WIDTH in the key makes a changed width produce new disk-cache entries
            // instead of reusing old ones.
            messageDigest.update(("MAX_WIDTH=" + MAX_WIDTH).getBytes());
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            if(toTransform.getWidth() > MAX_WIDTH) {
                // The height is multiplied before dividing to keep precision, so 2400 x 1600
                // becomes 1200 x 800; filter false turns off bilinear filtering.
                return Bitmap.createScaledBitmap(toTransform, MAX_WIDTH,
                        MAX_WIDTH * toTransform.getHeight() / toTransform.getWidth(), false);
            }

            return toTransform;
        }
    }
}
