// Stand-in for the Fotoapparat camera library (not served; the camera is a device): the photo just taken.
package io.fotoapparat.result;

import android.graphics.Bitmap;

import io.fotoapparat.parameter.Resolution;
import kotlin.jvm.functions.Function1;

public class PhotoResult {
    private final Resolution resolution;
    private final int color;

    public PhotoResult(Resolution resolution, int color) {
        this.resolution = resolution;
        this.color = color;
    }

    /** The photo as a bitmap of the size that the transformer makes of the taken resolution. */
    public PendingResult<BitmapPhoto> toBitmap(Function1<? super Resolution, Resolution> transformer) {
        return new PendingResult<>(() -> {
            Resolution size = transformer.invoke(resolution);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size.width), Math.max(1, size.height), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            return new BitmapPhoto(bitmap, 0);
        });
    }
}
