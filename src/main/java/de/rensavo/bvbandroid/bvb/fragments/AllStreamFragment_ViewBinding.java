/*
 * ButterKnife binding that fills the all-stream fragment's list and swipe layout from its view and
 * clears them again on unbind, chaining to the base binding for the content frame.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;

public class AllStreamFragment_ViewBinding extends ContentFragment_ViewBinding {
    private AllStreamFragment target;

    @UiThread
    public AllStreamFragment_ViewBinding(AllStreamFragment target, View source) {
        super(target, source);

        this.target = target;

        // Required lookups throw if the layout lacks the id or if the view has another type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.allStreamRecyclerView, "field 'mListView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.allStreamSwipeRefreshLayout, "field 'mSwipeRefreshLayout'",
                                                                  SwipeToRefreshView.class);
    }

    @Override
    public void unbind() {
        AllStreamFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of running twice.
        this.target = null;

        target.mListView = null;
        target.mSwipeRefreshLayout = null;

        super.unbind();
    }
}
