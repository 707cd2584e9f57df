package de.rensavo.matchday.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Renders a laid-out view into a new bitmap; the caller recycles it.
 */
public class ViewSnapshotter {

    /**
     * @param withAlpha ARGB_8888 when true, else the smaller RGB_565
     */
    public static Bitmap snapshot(View view, boolean withAlpha) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                withAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
