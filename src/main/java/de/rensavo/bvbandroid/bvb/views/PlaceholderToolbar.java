package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import de.rensavo.bvbandroid.bvb.R;

/**
 * The placeholder toolbar is a placeholder on top of a center cropped cover that has the same ratio as the svg toolbar spike
 * and sets it height dynamically. It does not accept any touches.
 */
public class PlaceholderToolbar extends Toolbar {

    public PlaceholderToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height follows the width alone, and the height spec is ignored. Example: width 1080,
     * base spike 360x40 (ratio 0.111), title spike 48 gives 120 + 24 = 144.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        float baseSpikeWidth = getResources().getDimension(R.dimen.navigation_base_spike_width);
        float baseSpikeHeight = getResources().getDimension(R.dimen.navigation_base_spike_height);
        float baseSpikeRatio = baseSpikeHeight / baseSpikeWidth;

        int desiredHeight = (int) ((width * baseSpikeRatio) + (getResources().getDimensionPixelSize(R.dimen.navigation_title_spike_height) / 2f));

        setMeasuredDimension(width, desiredHeight);
    }

    /**
     * Always returns false, so touches pass through to the views below.
     */
    @SuppressWarnings("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
