/*
 * A WebView that takes part in nested scrolling by offering each vertical drag to its
 * nested-scrolling parent before and after the WebView scrolls itself. onTouchEvent starts a
 * nested scroll on down, dispatches pre-scroll and scroll on move, and stops on up or cancel.
 * Throughout, a copied event is shifted by the distance the parent has moved the view. Every
 * NestedScrollingChild method forwards to a single NestedScrollingChildHelper.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedWebView extends WebView implements NestedScrollingChild {

    private NestedScrollingChildHelper scrollingChildHelper;

    /**
     * lastMotionY is the previous pointer Y in view coordinates. nestedYOffset adds up how far the
     * view has moved in the window during the current gesture.
     */
    private int lastMotionY;
    /**
     * Reused output arrays for the helper. Index 1 holds the vertical window offset and the
     * vertical distance the parent consumed.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] consumed = new int[2];
    private int nestedYOffset;

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The helper must be assigned before setNestedScrollingEnabled, because that override
        // delegates to it.
        this.scrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = false;

        // A copy is shifted and handed to the WebView so the original event stays untouched. The
        // copy is recycled before returning.
        MotionEvent trackedEvent = MotionEvent.obtain(event);

        int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts with no accumulated offset.
            nestedYOffset = 0;
        }

        final int y = (int) event.getY();
        trackedEvent.offsetLocation(0, nestedYOffset);

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(trackedEvent);
                lastMotionY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, last 500 and y 480 give 20; if
                // the parent consumes 15, the WebView scrolls the remaining 5.
                int deltaY = lastMotionY - y;
                if (dispatchNestedPreScroll(0, deltaY, consumed, scrollOffset)) {
                    deltaY -= consumed[1];
                    // Subtracting the parent's window shift keeps the next delta relative to the
                    // content rather than to the moving view.
                    lastMotionY = y - scrollOffset[1];
                    trackedEvent.offsetLocation(0, -scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }

                result = super.onTouchEvent(trackedEvent);

                // Scroll to follow the motion event
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    trackedEvent.offsetLocation(0, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                    lastMotionY -= scrollOffset[1];
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                result = super.onTouchEvent(trackedEvent);

                stopNestedScroll();
                break;
        }

        // Actions not listed, such as extra pointers, are not passed to the WebView and return
        // false.
        trackedEvent.recycle();
        return result;
    }

    // Nested Scroll implements

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // These overrides only forward to the helper, which remembers the parent found by
        // startNestedScroll until stopNestedScroll.
        scrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return scrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        scrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
