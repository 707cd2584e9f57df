/*
 * Lets VideoView measure first, then replaces the height with one derived from the measured width
 * while the flag is on, so a 1080 px width gives (int)(0.5625 * 1080) = 607 px of height.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * {@link VideoView} which sets a 16:9 aspect ratio if {@link #useAspectRatio} is true.
 */
public class AspectRatioVideoView extends VideoView {

    private boolean useAspectRatio = true;

    public AspectRatioVideoView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (useAspectRatio) {
            int width = getMeasuredWidth();
            int height = (int) (9.0f / 16.0f * (double) width);
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Does not request a layout, so the change shows only at the next measure pass.
     */
    public void setUseAspectRatio(boolean useAspectRatio) {
        this.useAspectRatio = useAspectRatio;
    }
}
