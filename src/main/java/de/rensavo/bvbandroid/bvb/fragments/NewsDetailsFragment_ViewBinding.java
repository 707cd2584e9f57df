/*
 * Binds the list and container of NewsDetailsFragment as required views and the share button as an
 * optional one, then nulls all three on unbind before the parent binding unbinds. The share button
 * uses plain findViewById because only one of the two layouts may contain it.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class NewsDetailsFragment_ViewBinding extends ContentFragment_ViewBinding {
    private NewsDetailsFragment fragment;

    @UiThread
    public NewsDetailsFragment_ViewBinding(NewsDetailsFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.newsDetailsList, "field 'mRecyclerView'", RecyclerView.class);
        fragment.mContainer = Utils.findRequiredViewAsType(source, R.id.newsDetailsContainer, "field 'mContainer'", FrameLayout.class);
        // Null when the inflated layout has no such view, which is why the field is marked
        // Nullable.
        fragment.mMatchDayShareButton = source.findViewById(R.id.fabShareIcon);
    }

    @Override
    public void unbind() {
        NewsDetailsFragment fragment = this.fragment;
        // A second unbind throws, so the fragment must unbind exactly once for each bind.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        fragment.mRecyclerView = null;
        fragment.mContainer = null;
        fragment.mMatchDayShareButton = null;
        super.unbind();
    }
}
