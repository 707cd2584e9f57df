/*
 * Measures a pager whose height is its width times a ratio: the ratio comes from a styled
 * attribute at construction and can be replaced later, which triggers a new layout.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import de.rensavo.bvbandroid.bvb.R;

/**
 * Scrollable pager with a fixed ratio between width and height.
 */
public class FixedRatioViewPager extends FixedViewPager {
    /**
     * The height to width ratio.
     * Width = content width
     * Height = Width * ratio
     */
    private float widthHeightRatio = 0.5625f;

    public FixedRatioViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FixedRatioViewPager);

        // The default of 0.5625 applies when the attribute is absent.
        widthHeightRatio = attributes.getFloat(0, 0.5625f);

        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Casting truncates, so a width of 1080 at 0.5625 gives 607.5 and then 607.
        int height = (int) (width * widthHeightRatio);

        // The EXACTLY spec makes the superclass use this height and ignore the incoming height
        // spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setWidthHeightRatio(float widthHeightRatio) {
        this.widthHeightRatio = widthHeightRatio;
        requestLayout();
    }
}
