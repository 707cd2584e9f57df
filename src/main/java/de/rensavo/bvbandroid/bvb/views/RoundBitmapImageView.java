/*
 * Turns a bitmap set on the view into a circular one. It crops the centre square, paints it
 * through a clamped shader as a filled circle into a new bitmap of the same config, and shows
 * that. Drawables set directly pass through unchanged.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Creates a round bitmap.
 */
public class RoundBitmapImageView extends AppCompatImageView {

    public RoundBitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null or zero-sized bitmap is ignored and the current image stays. On every other path the
     * bitmap passed in ends up recycled, so callers must not reuse it.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return;

        // Example: a 200x100 bitmap gives size 100, x 50 and y 0, so the square is cut from (50,0)
        // and the circle has radius 50 centred at (50,50).
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;

        Bitmap squaredBitmap = bitmap;
        if (x != y) {
            // This squares the rectangular source bitmap
            squaredBitmap = Bitmap.createBitmap(bitmap, x, y, size, size);
            if(squaredBitmap != bitmap){
                // The source is recycled here only if the crop produced a separate bitmap;
                // otherwise it is squaredBitmap and is recycled after drawing.
                bitmap.recycle();
            }
        }

        Bitmap roundBitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());
        Canvas canvas = new Canvas(roundBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float radius = size / 2f;

        canvas.drawCircle(radius, radius, radius, paint);

        squaredBitmap.recycle();

        super.setImageBitmap(roundBitmap);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
