/*
 * A square ImageView. After normal measuring, both sides are set to the measured width, or to the
 * measured height after setUseWidth(false).
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    private boolean useWidth = true;

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int dimen = useWidth ? getMeasuredWidth() : getMeasuredHeight();
        setMeasuredDimension(dimen, dimen);
    }

    public void setUseWidth(boolean useWidth) {
        this.useWidth = useWidth;
        // forceLayout marks the view so that the next layout pass re-measures it with the new
        // side.
        forceLayout();
    }
}
