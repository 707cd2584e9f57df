package de.rensavo.common;

import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A class that controls the refresh layout depending how the old android ListView is scrolled.
 * It takes the refresh layout and sets the state depending on the scroll state.
 */
public class SwipeToRefreshFixListViewScrollListener implements AbsListView.OnScrollListener {
    private SwipeRefreshLayout refreshLayout;

    public SwipeToRefreshFixListViewScrollListener(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Do nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Refresh is enabled only while the first item is the first visible one, even if it is
        // partly scrolled off.
        refreshLayout.setEnabled(firstVisibleItem <= 0);
    }
}
