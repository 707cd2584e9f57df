/*
 * Turns list scrolling into onScrolledUp and onScrolledDown callbacks and toggles a
 * SwipeRefreshLayout, for both RecyclerView and AbsListView. For RecyclerView,
 * onScrollStateChanged arms a pending dispatch when a drag starts and resets the direction on
 * idle. onScrolled then passes each dy to dispatchScroll, which fires once per drag and afterwards
 * only on a fast reversal. For AbsListView, the stored scroll state and the previous first visible
 * position decide the callbacks and whether refresh is enabled.
 */
package de.rallalor.core.common;

import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.rallalor.core.logger.L;
import de.rallalor.core.utils.DeviceUtils;

public class FragmentItemOnScroll extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {

    enum ScrollStatus{
        SCROLL_STOPPED, SCROLL_DOWN, SCROLL_UP
    }

    private OnFragmentScrolledListener listener;
    private int previousFirstItem = 0;
    /**
     * -1 matches none of the AbsListView states, so onScroll reports nothing until a state change
     * has been seen.
     */
    private int scrollState = -1;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Minimum absolute dy in pixels for a move to count as a direction: 25 on tablets, 15
     * otherwise.
     */
    private final int scrollThreshold;
    private final int flingThreshold;
    private ScrollStatus scrollStatus = ScrollStatus.SCROLL_STOPPED;
    private boolean scrollPending;

    public FragmentItemOnScroll(OnFragmentScrolledListener listener, SwipeRefreshLayout refreshLayout) {
        this.listener = listener;
        this.refreshLayout = refreshLayout;
        if(DeviceUtils.isTablet(listener.getContext())) {
            this.scrollThreshold = 25;
        }else{
            this.scrollThreshold = 15;
        }

        this.flingThreshold = 50;
    }

    /**
     * Fires only when a drag has just begun or when the move reverses the last direction fast
     * enough. Worked case on a phone: right after a drag starts, dy = 20 exceeds 15, so
     * onScrolledDown runs and the status becomes SCROLL_UP. scrollPending is cleared even when the
     * absolute dy is 15 or less, so a small first move uses up the pending dispatch without a
     * callback.
     */
    private void dispatchScroll(int dy){
        if(scrollPending || isPastThreshold(dy)) {
            if (isScrollUp(dy)) {
                listener.onScrolledDown();
                scrollStatus = ScrollStatus.SCROLL_UP;
            } else if (isScrollDown(dy)) {
                listener.onScrolledUp();
                scrollStatus = ScrollStatus.SCROLL_DOWN;
            }
            scrollPending = false;
        }
    }

    private boolean isScrollDown(int dy) {
        return dy < -scrollThreshold;
    }

    private boolean isScrollUp(int dy) {
        return dy > scrollThreshold;
    }

    private boolean isAtTop(AbsListView view) {
        return view.getChildCount() == 0 || view.getChildAt(0).getTop() == 0;
    }

    private boolean isPastThreshold(int dy) {
        // && binds tighter than ||, so this reads as (SCROLL_UP with downward dy) or (SCROLL_DOWN
        // with upward dy). Example: with status SCROLL_UP, dy = -60 passes, since 60 > 50, while
        // dy = -30 does not.
        boolean isPastThreshold = scrollStatus == ScrollStatus.SCROLL_UP && isScrollDown(dy)  || scrollStatus == ScrollStatus.SCROLL_DOWN && isScrollUp(dy);
        return isPastThreshold && Math.abs(dy) > flingThreshold;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch(newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                L.debugWithCaller("RecyclerView: SCROLL_STATE_TOUCH_SCROLL");
                // Refresh stays disabled for the whole drag and comes back only on idle.
                refreshLayout.setEnabled(false);
                scrollPending = true;
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                L.debugWithCaller("RecyclerView: SCROLL_STATE_IDLE");
                // Clearing the status means the next drag can dispatch only through scrollPending,
                // not through a reversal.
                scrollStatus = ScrollStatus.SCROLL_STOPPED;
                refreshLayout.setEnabled(true);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        dispatchScroll(dy);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        this.scrollState = scrollState;

        // On idle, refresh is enabled only when the last seen first visible item is 0 and its top
        // edge is flush with the list, or the list has no children; any other idle position
        // disables it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            // When the list view is on first position, enable the swipe refresh
            if (previousFirstItem == 0 && isAtTop(view)) {
                refreshLayout.setEnabled(true);

                L.debugWithCaller("ListView SwipeRefresh Active");

            }

            else {
                refreshLayout.setEnabled(false);
                L.debugWithCaller("ListView SwipeRefresh NOT Active");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Only finger-driven scrolling reports a direction, while fling movement still updates
        // previousFirstItem below. Moving the first item from 3 to 4 calls onScrolledDown, from 4
        // to 3 calls onScrolledUp, and an unchanged item calls nothing.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

            if (firstVisibleItem > previousFirstItem) {
                listener.onScrolledDown();
                L.debugWithCaller("ListView scrolled down");

            } else if (firstVisibleItem < previousFirstItem) {
                listener.onScrolledUp();
                L.debugWithCaller("ListView scrolled up");
            }
        }
        // Reassign to the previous first item after the scroll has been detected
        previousFirstItem = firstVisibleItem;
    }

}
