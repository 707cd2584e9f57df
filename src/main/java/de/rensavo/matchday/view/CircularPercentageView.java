/*
 * Draws a ring split into two arcs to show a percentage. The constructor reads two color resources
 * from XML attributes and sets up the inner and outer stroke paints, and onMeasure fits both arc
 * rectangles to the smaller side. setPercentage turns a percentage into a sweep angle and decides
 * which arc is thick and highlighted, and onDraw paints both arcs. onDraw uses the rectangles that
 * onMeasure creates, so the view must be measured before it draws.
 */
package de.rensavo.matchday.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.DeviceUtils;

public class CircularPercentageView extends View {

    private final Paint outerPaint;
    private final Paint innerPaint;
    private RectF outerRect;
    private RectF innerRect;
    private float sweepAngle;
    @ColorRes
    private int activeColorRes;
    @ColorRes
    private int inactiveColorRes;

    public CircularPercentageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularPercentageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before the paints are built, because both paint colors come from the resource
        // ids it stores.
        readAttributes(context, attrs);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        innerPaint.setDither(true);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setColor(getResources().getColor(activeColorRes));
        innerPaint.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 16));

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        outerPaint.setDither(true);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setColor(getResources().getColor(inactiveColorRes));
        outerPaint.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 8));
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularPercentageView);
        try {
            // Attribute index 1 gives the highlight color and index 0 the muted one; black and
            // steel are used when the layout sets neither.
            activeColorRes = a.getResourceId(1, de.bvb.android.R.color.black);
            inactiveColorRes = a.getResourceId(0, de.bvb.android.R.color.steel);
        } catch(Exception e) {
            L.debugWithCaller("Caught exception when reading attributes: " + e);
            L.debugWithCaller("Investigate! The layout may be wrong now!");
        } finally {
            // Recycled in finally so the TypedArray is released even when reading fails.
            a.recycle();
        }
    }

    public void setPercentage(int percentage, boolean innerActive) {
        // percentage * 360 is computed as an int before scaling: 25 becomes 9000, then 90 degrees,
        // and 100 gives a full 360.
        sweepAngle = (percentage * 360) * 0.01f;
        // The active arc gets the highlight color and a 16 dp stroke, and the other arc gets the
        // muted color and an 8 dp stroke.
        if (innerActive) {
            innerPaint.setColor(getResources().getColor(activeColorRes));
            innerPaint.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 16));
            outerPaint.setColor(getResources().getColor(inactiveColorRes));
            outerPaint.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 8));
        } else {
            innerPaint.setColor(getResources().getColor(inactiveColorRes));
            innerPaint.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 8));
            outerPaint.setColor(getResources().getColor(activeColorRes));
            outerPaint.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 16));
        }
        // Requests a redraw so onDraw picks up the new angle and paints.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Despite its name this is the outer arc's sweep. It is the rest of the circle minus a gap
        // whose size in degrees equals 2 dp in pixels, so the gap grows with screen density.
        float startAngle = 360 - sweepAngle - DeviceUtils.dpToPx(getContext(), 2);
        // Starts at -90 (twelve o'clock) and runs clockwise. At 25% with a 4 px gap it covers 266
        // degrees and ends 4 degrees before nine o'clock.
        canvas.drawArc(outerRect, -90, startAngle, false, outerPaint);
        // Begins at 270 - sweep, where the outer arc's share ends, and stops one gap short of
        // twelve o'clock. At 25% it starts at 180 and sweeps 86 degrees.
        canvas.drawArc(innerRect, 360 - sweepAngle - 90, sweepAngle - DeviceUtils.dpToPx(getContext(), 2), false, innerPaint);
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        super.onMeasure(wSpec,hSpec);

        final int pW = MeasureSpec.getSize(wSpec);
        final int pH = MeasureSpec.getSize(hSpec);

        final int mW = Math.min(pW, pH) / 2;
        final int padding = 8;
        // Simplifies to 8 dp in pixels.
        int borderWidth = mW - (mW - DeviceUtils.dpToPx(getContext(), padding));
        // Example: a 200x300 px spec at density 2 gives mW 100, border 16 and rectWidth (100 - 8)
        // * 2 = 184, so outerRect spans 16..184 on both axes.
        int rectWidth = (mW - borderWidth / 2)*2;

        outerRect = new RectF(borderWidth, borderWidth, rectWidth, rectWidth);
        int innerPadding = 5;
        // Inset by 5 raw pixels on every side, so at the example sizes innerRect spans 21..179.
        innerRect = new RectF(borderWidth + innerPadding, borderWidth + innerPadding, rectWidth - innerPadding, rectWidth - innerPadding);
    }
}
