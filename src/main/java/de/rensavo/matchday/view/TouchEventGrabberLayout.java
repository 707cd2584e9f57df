package de.rensavo.matchday.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.common.BaseActivity;

/**
 * Child view which tells others to stop eating touch events.
 *
 * Disallows the activity's scrolling containers to intercept motion events between an
 * action_down and an action_up or action_cancel event.
 */
public class TouchEventGrabberLayout extends ConstraintLayout {
    public TouchEventGrabberLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both the content scroll view and the coordinator layout get the request, so neither can take
     * over a gesture that started inside this layout.
     */
    private void disallowParentIntercept() {
        final BaseActivity context = (MainActivity) getContext();
        context.getContentScrollView().requestDisallowInterceptTouchEvent(true);
        context.getCoordinatorLayout().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Releases both containers on up or cancel, so gestures outside this layout can be intercepted
     * again.
     */
    private void allowParentIntercept() {
        final BaseActivity context = (MainActivity) getContext();
        context.getContentScrollView().requestDisallowInterceptTouchEvent(false);
        context.getCoordinatorLayout().requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This class is currently only designed to run in the MainActivity.
        if (!(getContext() instanceof MainActivity)) {
            return super.dispatchTouchEvent(ev);
        }

        // getAction() is compared unmasked, so extra fingers' pointer-down and pointer-up events
        // match none of these branches.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            disallowParentIntercept();
        } else if ((ev.getAction() == MotionEvent.ACTION_UP) ||
                (ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            allowParentIntercept();
        }

        // Children still receive every event; their result is ignored.
        super.dispatchTouchEvent(ev);

        // return true to stop dispatching to other views and only deliver to this one
        return true;
    }
}
