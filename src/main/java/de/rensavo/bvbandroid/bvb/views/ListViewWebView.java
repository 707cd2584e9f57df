package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import de.rallalor.core.common.ObservableWebView;

/**
 * A WebView for use inside a scrolling parent. The parent may intercept touch events again once
 * the web view has over-scrolled.
 */
public class ListViewWebView extends ObservableWebView {

    /**
     * Starts true, so the parent cannot intercept until this view has over-scrolled.
     */
    private boolean disallowIntercept = true;

    /**
     * Constructor
     *
     * @param context View's context
     * @param attrs   Attributes
     */
    public ListViewWebView(Context context, AttributeSet attrs) {
        // getContext() of this view returns the application context, not the one passed in.
        super(context.getApplicationContext(), attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (getParent() != null) {
            disallowIntercept = false;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new gesture blocks the parent again. An over-scroll during the gesture releases
            // the parent for the rest of it.
            disallowIntercept = true;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
        return super.onTouchEvent(ev);
    }
}
