/*
 * Adjusts app bar flings from nested scrolling children: onNestedPreScroll records whether the
 * latest pre-scroll moved down, and onNestedFling forces the fling velocity's sign to match that
 * direction before deciding whether an upward fling counts as consumed. The direction flag is
 * per-instance state that only pre-scroll updates.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;

/**
 * Turns app bar flings into the direction of the last nested scroll and marks upward flings of lists
 * that are scrolled past their first items as consumed.
 */
public class AppBarFlingBehavior extends AppBarLayout.Behavior {
    private boolean scrollingDown;

    public AppBarFlingBehavior() {
    }

    public AppBarFlingBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(final CoordinatorLayout coordinatorLayout, final AppBarLayout child,
                                 View target, final float velX, float velY,
                                 boolean consumed) {
        // Flip the sign when it disagrees with the last pre-scroll, e.g. velY 1200 after an upward
        // drag becomes -1200.
        if ((velY > 0 && !scrollingDown) || (velY < 0 && scrollingDown)) {
            velY *= -1;
        }

        // Upward flings on the refresh wrapper are judged by its first child, the list it holds.
        if (target instanceof SwipeToRefreshView && velY < 0) {
            final SwipeToRefreshView swipeToRefreshView = (SwipeToRefreshView) target;
            target = swipeToRefreshView.getChildAt(0);
        }

        if (target instanceof RecyclerView && velY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // Consumed only when the topmost visible row is past adapter position 3; a list
            // showing any of rows 0 to 3 at its top passes false.
            consumed = childAdapterPosition > 3;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velX, velY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        scrollingDown = dy > 0;
    }
}
