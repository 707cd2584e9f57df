package de.rallalor.core.common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * fragment must be set before the first onScrolled call. Each call stores the raw dy and forwards
 * it to the header.
 */
class ScrollingHeaderFragment$1 extends RecyclerView.OnScrollListener{

    ScrollingHeaderFragment fragment;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                           int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.scrollDy = dy;
        if(fragment.hasHeaderBehavior()) {
            ((ScrollingHeaderBehavior) fragment.getActivity()).setScrollOffset(dy);
        }
    }
}
