/*
 * Binds the three view fields of MatchOverviewFragment to views in the inflated layout, and nulls
 * them again on unbind before the parent binding unbinds its own fields. findRequiredViewAsType
 * throws when a view is missing or has the wrong type, so every one of these ids has to exist in
 * the layout.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class MatchOverviewFragment_ViewBinding extends ContentFragment_ViewBinding {
    private MatchOverviewFragment fragment;

    @UiThread
    public MatchOverviewFragment_ViewBinding(MatchOverviewFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;
        fragment.mProgressBar = Utils.findRequiredViewAsType(source, R.id.matchOverviewLoading, "field 'mProgressBar'", ProgressBar.class);
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.matchOverviewList, "field 'mRecyclerView'", RecyclerView.class);
        fragment.mContentFrameLayout = Utils.findRequiredViewAsType(source, R.id.contentFrameLayout, "field 'mContentFrameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MatchOverviewFragment fragment = this.fragment;
        // A second unbind throws, so the fragment's onDestroyView has to call it exactly once per
        // bind.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        fragment.mProgressBar = null;
        fragment.mRecyclerView = null;
        fragment.mContentFrameLayout = null;
        super.unbind();
    }
}
