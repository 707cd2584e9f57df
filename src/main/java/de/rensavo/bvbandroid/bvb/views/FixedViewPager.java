package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import de.rallalor.core.logger.L;

/**
 * A view pager that catches exceptions sporadically thrown while handling touch events.
 *
 * <ul>
 * <li>{@link #onTouchEvent(MotionEvent)} returns {@code false} without handling the event if
 * {@link #getCurrentItem()} and {@link #getChildCount()} are both zero.</li>
 * <li>Exceptions thrown in {@link #onTouchEvent(MotionEvent)} are logged and {@code false} is
 * returned.</li>
 * <li>A {@link IllegalArgumentException} in {@link #onInterceptTouchEvent(MotionEvent)} is logged
 * and {@code false} is returned without propagating the exception.</li>
 * </ul>
 */
public class FixedViewPager extends ViewPager {

    /**
     * @param context Context to operate in
     * @param attrs   XML attribute set
     */
    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getChildCount() {
        return super.getChildCount();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Only IllegalArgumentException is swallowed here; any other exception still propagates to
        // the caller.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (final IllegalArgumentException e) {
            L.warn(this, "Caught sporadic IllegalArgumentException");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        try {
            final int currentItem = getCurrentItem();
            final int childCount = getChildCount();

            // An empty pager (first item and no child views) never reaches ViewPager's own
            // handling; the event is reported as not consumed.
            if (currentItem == 0 && childCount == 0) {
                return false;
            }

            return super.onTouchEvent(ev);
        } catch (final IllegalArgumentException e) {
            // This catch must stay before the general one, because Java rejects a subclass catch
            // placed after its superclass. Other exceptions are logged with their message only,
            // without a stack trace.
            L.warn(this, "Caught sporadic IllegalArgumentException " + e);
            e.printStackTrace();
        } catch (final Exception e) {
            L.warn(this, "Caught sporadic Exception " + e);
        }

        return false;
    }
}
