/*
 * Sizes an ad banner so its height is a fixed fraction of its width, and passes both to the banner
 * superclass as exact specs. The setters change the ratio and the width-cap flag, then request a
 * new layout so onMeasure applies them again.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.smartadserver.android.library.SASBannerView;

public class AdBannerView extends SASBannerView {

    /**
     * Height per pixel of width; a 1080 px wide banner gets (int)(1080 * 0.16875) = 182 px of
     * height.
     */
    private float ratio = 0.16875f;

    private boolean longRatioType = false;

    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        int width;
        int height;

        // With the flag set, the width is capped at 413 times the density: at density 2, a 1000 px
        // spec becomes 826 px wide and 139 px high at the default ratio.
        if (longRatioType) {

            float widthInDpi = View.MeasureSpec.getSize(widthMeasureSpec);
            float maxWidthInDpi = 413f * metrics.density;

            if (widthInDpi > maxWidthInDpi) {
                width = (int) (413f * metrics.density);
                height = (int) ((float) width * ratio);
            } else {
                width = View.MeasureSpec.getSize(widthMeasureSpec);
                height = (int) ((float) width * ratio);
            }
        } else {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            height = (int) ((float) width * ratio);
        }

        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public void setLongRatioType(boolean longRatioType) {
        this.longRatioType = longRatioType;
        // The ratio is set whatever the flag's value, and setRatio's requestLayout is what makes
        // the new flag take effect.
        setRatio(0.07748184f);
    }

    public void setLongRatioTypePoll(boolean longRatioType) {
        this.longRatioType = longRatioType;
        setRatio(0.16875f);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }
}
