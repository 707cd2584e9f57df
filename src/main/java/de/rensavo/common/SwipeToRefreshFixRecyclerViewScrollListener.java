package de.rensavo.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A class that controls the refresh layout depending how the recyclerview is scrolled.
 * It takes the refresh layout and sets the state depending on the scroll state.
 */
public class SwipeToRefreshFixRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private SwipeRefreshLayout refreshLayout;

    public SwipeToRefreshFixRecyclerViewScrollListener(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Default to 0 because of if recycler view is not loaded
        // we need to enable swipe to refresh
        int topPosition = 0;

        // Child 0 is the topmost attached view, not necessarily adapter position 0. A negative top
        // means it is scrolled partly off screen, which disables refresh.
        if (recyclerView != null && recyclerView.getChildCount() != 0) {
            View view = recyclerView.getChildAt(0);
            topPosition = view.getTop();
        }

        refreshLayout.setEnabled(topPosition >= 0);
    }

}
