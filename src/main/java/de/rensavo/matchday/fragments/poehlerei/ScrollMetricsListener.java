/*
 * Adds each vertical scroll delta to the metrics held by its stream fragment; the fragment field
 * must be set before the first scroll event.
 */
package de.rensavo.matchday.fragments.poehlerei;

import androidx.recyclerview.widget.RecyclerView;

class ScrollMetricsListener extends RecyclerView.OnScrollListener {
    AbstractStreamFragment fragment;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

            fragment.scrollMetrics.addScrollDelta(dy);
    }
}
