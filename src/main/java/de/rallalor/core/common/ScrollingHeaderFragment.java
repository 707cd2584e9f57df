package de.rallalor.core.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxFragment;

public abstract class ScrollingHeaderFragment extends RxFragment {
    /**
     * The last raw dy from the RecyclerView listener, not a running total. It is reapplied to the
     * header when visibility is set to true.
     */
    int scrollDy;

    private boolean viewsPrepared;
    private boolean userVisible;

    /**
     * The walk stops at a ListView, so that ListView's children are never visited. Views that are
     * neither a ListView nor a ViewGroup are left as they are.
     */
    private void enableNestedScrollingRecursive(final View view) {

        if(view==null) return;

        // activate nested scrolling on ListViews
        if (view instanceof ListView){
            ViewCompat.setNestedScrollingEnabled(view, true);
        }
        // check all subviews
        else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int subViewCount = vg.getChildCount();
            for (int i = 0; i < subViewCount; i++) {
                enableNestedScrollingRecursive(vg.getChildAt(i));
            }
        }
        // other views is not interesting
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each created view is walked once. The flag is cleared when the view is destroyed, so a
        // view created later for the same fragment instance is walked as well.
        if(!viewsPrepared) {
            enableNestedScrollingRecursive(view);
            viewsPrepared = true;
        }
    }

    /**
     * Callers cast getActivity() to ScrollingHeaderBehavior and depend on this check to make that cast
     * valid.
     */
    final boolean hasHeaderBehavior(){
        return (getActivity()!=null)&&(getActivity() instanceof ScrollingHeaderBehavior);
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    public void viewDidAppear(){
        L.debugWithCaller("viewDidAppear called");
    }

    public void viewDidDisappear(){
        L.debugWithCaller("viewDidDisappear called");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewsPrepared = false;
        if(hasHeaderBehavior()) {
            // reset the scrolling state of the header
            ((ScrollingHeaderBehavior) getActivity()).setScrollOffset(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && hasHeaderBehavior()){
            // reset the scrolling state of the header with last posotion
            ((ScrollingHeaderBehavior) getActivity()).setScrollOffset(scrollDy);
        }
        // userVisible is updated after the header reset. The appear and disappear hooks run on
        // every call, even when visibility has not changed.
        this.userVisible = isVisibleToUser;
        if(isVisibleToUser)
            viewDidAppear();
        else
            viewDidDisappear();
    }

    /**
     * fragment must be set before the first onScrolled call. Each call stores the raw dy and forwards
     * it to the header.
     */
    static class HeaderScrollListener extends RecyclerView.OnScrollListener{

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
}
