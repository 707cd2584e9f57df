/*
 * Connects InnerNewsFragment's annotated fields to the views of an inflated layout. The
 * constructor looks up each required view by id, casts it and assigns it to the fragment's field.
 * unbind() sets those fields back to null and lets the base binding clear its own fields.
 */
package de.rensavo.bvbandroid.bvb.fragments.news;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;

public class InnerNewsFragment_ViewBinding extends ContentFragment_ViewBinding {
  private InnerNewsFragment target;

  @UiThread
  public InnerNewsFragment_ViewBinding(InnerNewsFragment target, View source) {
    // The base binding handles the fields declared in the fragment's superclass.
    super(target, source);

    this.target = target;

    // Each lookup fails if the layout has no view with that id or the view has another type.
    target.mNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.innerNewsListView, "field 'mNewsRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.innerNewsSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeToRefreshView.class);
    target.mContentFrameLayout = Utils.findRequiredViewAsType(source, R.id.contentFrameLayout, "field 'mContentFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    InnerNewsFragment target = this.target;
    // Clearing target first makes a second unbind() throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mNewsRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mContentFrameLayout = null;

    super.unbind();
  }
}
