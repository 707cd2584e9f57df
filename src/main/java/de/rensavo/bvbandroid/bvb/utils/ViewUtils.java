/*
 * Sets a scrolling behavior on a view's CoordinatorLayout layout params, where null removes it;
 * views whose parent is not a CoordinatorLayout are left unchanged.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ViewUtils {

    private ViewUtils() { }

    public static void setScrollingBehavior(@NonNull View view, @Nullable AppBarLayout.ScrollingViewBehavior scrollingViewBehavior) {
        if (view.getParent() instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setBehavior(scrollingViewBehavior);
            // Setting the params back makes the view request a layout, so the new behavior is
            // applied.
            view.setLayoutParams(layoutParams);
        }
    }
}
