/*
 * A ViewPager whose user swiping can be switched off with setSwipeLocked. While the flag is set,
 * both touch handlers return false, and canScrollHorizontally reports that no scroll is possible,
 * so drags go to other views. Page changes made in code through the inherited setCurrentItem are
 * not blocked.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeViewPager extends ViewPager {

    // Attributes =============================================================

    private boolean swipeLocked;

    // Constructors ===========================================================

    public NonSwipeViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Getters / Setters ======================================================

    public boolean getSwipeLocked() {
        return swipeLocked;
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    // Inherited methods ======================================================

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuit evaluation keeps super.onTouchEvent from running at all while locked, so a
        // drag never starts moving pages.
        return !this.swipeLocked && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !this.swipeLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !swipeLocked && super.canScrollHorizontally(direction);
    }

}
