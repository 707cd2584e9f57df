package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that should always stay at a fixed aspect ratio.
 */
public class FixedRatioImageView extends AppCompatImageView {
    /**
     * The ratio that should always be kept: height = width * ratio.
     */
    private float widthHeightRatio;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is width × ratio, whatever the height spec says. Example: width 400, ratio 0.75
        // gives 300; the default ratio 0 gives 0.
        int height = (int) (width * widthHeightRatio);

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Sets the given ratio that should be maintained by the image view.
     * @param widthHeightRatio The factor by which the width is multiplied to get the height.
     */
    public void setWidthHeightRatio(float widthHeightRatio) {
        this.widthHeightRatio = widthHeightRatio;
        // Changing the ratio changes this view's size, so the view is measured and laid out again.
        requestLayout();
    }

    protected FixedRatioImageView() {
        super(null);
    }

    public FixedRatioImageView(Context context) {
        super(context);
    }

    public FixedRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
