package de.rallalor.core.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MemorySafeBitmapLoader {
    /**
     * Tries to load an image to memory. If it's failing, it will
     * retry trying again with a higher sample size (reducing the image size by
     * two) each run to give it another try.
     * @param context Context to look for application and resources
     * @param path The resource id of the image
     * @param sampleSize the samplesize to scale the imagesize by with each call. Starts at 1 for native size.
     * @return A Bitmap object or null in case of an error.
     */
    private static Bitmap decodeWithSampleSize(Context context, int path, int sampleSize){
         // The sample sizes tried are 1, 2, 4, 8 and 16, so there are at most five decodes, and an
         // OutOfMemoryError at 16 returns null. A size of 2 halves width and height, which leaves
         // a quarter of the pixels.
         Bitmap bm = null;
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inSampleSize = sampleSize;
         try {
             // Only OutOfMemoryError triggers a retry. A resource that cannot be decoded returns
             // null straight away.
             bm = BitmapFactory.decodeResource(context.getResources(),path, options);
         }catch (OutOfMemoryError e){
             // Retry with half the resolution until the sample size limit is reached
             if(sampleSize < 16) {
                 bm = decodeWithSampleSize(context, path, sampleSize * 2);
             }
         }
        return bm;
    }

    /**
     * Tries to load an image to memory. If it's failing, it will
     * retry trying again with a higher sample size (reducing the image size by
     * two) each run to give it another try.
     * @param context Context to look for application and resources
     * @param path The resource id of the image
     * @return A Bitmap object or null in case of an error.
     */
    public static Bitmap loadBitmap(Context context, int path){
        // A sample size of 1 tries full resolution first.
        return decodeWithSampleSize(context, path, 1);
    }
}
