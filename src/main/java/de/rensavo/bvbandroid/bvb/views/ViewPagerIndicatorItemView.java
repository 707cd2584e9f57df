/*
 * One indicator item. It draws its background drawable as a bar of fixed height centred vertically
 * across the full width. It passes the view's drawable state, such as selected, to that drawable.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import de.rensavo.bvbandroid.bvb.R;

public class ViewPagerIndicatorItemView extends View {

    // Fields ====================================================================

    private Drawable background;

    /**
     * Bar height in pixels from the dimension resource, truncated to an int.
     */
    private int height;

    // Constructors ===============================================================

    public ViewPagerIndicatorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicatorItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        height = (int) getResources().getDimension(R.dimen.view_page_indicator_height);
        background = getResources().getDrawable(R.drawable.view_pager_indicator_item_view_background);
    }

    // Inherited methods ==========================================================
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Copies the current state, so the selection changes made by the indicator row switch the
        // drawable's look.
        background.setState(getDrawableState());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Bounds are recomputed only when size or position changed, in the view's own coordinates.
        // Example: a 40px tall view with a 4px bar gives top2 = 18 and bounds from 18 to 22.
        if (changed) {
            // Center the indicator drawable vertically
            int height = this.height;
            int top2 = (bottom - top - height) / 2;
            background.setBounds(0, top2,
                    right - left,
                    top2 + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        background.draw(canvas);
    }
}
