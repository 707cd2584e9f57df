/*
 * A WebView that acts as a nested scrolling child, so a scrolling parent can consume vertical
 * drags before and after the WebView scrolls itself. All NestedScrollingChild methods delegate to
 * a NestedScrollingChildHelper. onTouchEvent works on a copy of each event and shifts it by how
 * far the view has moved in the window during the gesture.
 */
package de.rallalor.core.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedScrollingWebView extends WebView implements NestedScrollingChild {

    /**
     * Reused buffers the helper fills on each move: scrollOffset gets the view's window offset
     * change and scrollConsumed the distance the parent used; only index 1, the vertical axis, is
     * read.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    private NestedScrollingChildHelper childHelper;

    /**
     * Position of the last motion event.
     */
    private int lastMotionY;
    /**
     * Sometimes we want to offset or movement.
     */
    private int nestedYOffset;

    public NestedScrollingWebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.webViewStyle);
    }

    public NestedScrollingWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        childHelper = new NestedScrollingChildHelper(this);
        // Must come after the helper is created, because the overridden setNestedScrollingEnabled
        // delegates to it.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Works on a copy so the offsets applied below never change the caller's event; the copy
        // is recycled before returning.
        MotionEvent _event = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(_event);
        boolean result = false;

        if (action == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0;
        }

        // y is read before the offset is applied, so lastMotionY tracks raw touch positions.
        final int y = (int) _event.getY();

        // Adds back the window movement gathered so far in this gesture before the WebView sees
        // the event.
        _event.offsetLocation(0, nestedYOffset);

        // Actions not listed, such as extra pointers going down, are not passed to the WebView and
        // return false.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(_event);
                lastMotionY = y;
                // Start scrolling vertically
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:

                // Positive when the finger moves up the screen.
                int deltaY = lastMotionY - y;


                // Worked case: the finger moves from 500 to 480, so deltaY = 20. If the parent
                // consumes 8 and the view shifts by -8 in the window, deltaY becomes 12,
                // lastMotionY becomes 488, the copy is offset by +8 and nestedYOffset drops to -8.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    lastMotionY = y - scrollOffset[1];
                    _event.offsetLocation(0, -scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }


                result = super.onTouchEvent(_event);

                // Passes the remaining deltaY as unconsumed distance so the parent can take what
                // is left; any window shift this causes is applied to the copy, nestedYOffset and
                // lastMotionY.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    _event.offsetLocation(0, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                    lastMotionY -= scrollOffset[1];

                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                result = super.onTouchEvent(_event);
                // Ends the nested scroll started on ACTION_DOWN, for both a normal lift and a
                // cancel.
                stopNestedScroll();
                break;
        }

        _event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
