/*
 * Replaces the scrolling-view measurement under an AppBarLayout in a CoordinatorLayout. For a
 * child whose layout height is MATCH_PARENT, once an AppBarLayout among its dependencies has been
 * laid out, it measures the child exactly to the space below the bar plus the bar's scroll range.
 * In every other case onMeasureChild returns false, and the CoordinatorLayout measures the child
 * itself.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class FixedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    public FixedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the first AppBarLayout in the dependency list, or null when there is none.
     */
    private static AppBarLayout findAppBarLayout(List<View> views) {
        for (int i = 0, z = views.size(); i < z; i++) {
            View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();

        if (lp.height == CoordinatorLayout.LayoutParams.MATCH_PARENT) {
            List<View> dependencies = parent.getDependencies(child);

            if (dependencies.isEmpty()) {
                // Without dependencies, fall back to the default measurement
                return false;
            }

            final AppBarLayout abl = findAppBarLayout(dependencies);
            // Until the bar has been laid out, the default measurement is kept.
            if (abl != null && ViewCompat.isLaidOut(abl)) {
                if (ViewCompat.getFitsSystemWindows(abl)) {
                    ViewCompat.setFitsSystemWindows(child, true);
                }

                int availableHeight = parent.getHeight() - abl.getMeasuredHeight();
                final int height;

                final int scrollRange = abl.getTotalScrollRange();
                // Example: a 1920 px parent, a 400 px bar with a 250 px scroll range and no height
                // used gives 1520 + min(250, 1920) = 1770, so the child still fills the space
                // below the bar once the bar collapses by 250 px.
                height = availableHeight + Math.min(scrollRange, parent.getHeight() - heightUsed);

                // Now measure ourselves with this updated height
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(height,View.MeasureSpec.EXACTLY), heightUsed);

                // Now let the CoordinatorLayout know that we've handled the measurement
                return true;
            }
        }
        return false;
    }

}
