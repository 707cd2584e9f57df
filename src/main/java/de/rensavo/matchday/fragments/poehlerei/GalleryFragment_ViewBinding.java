/*
 * Binds the swipe-refresh layout, the recycler view and the empty-state text of GalleryFragment
 * from its inflated layout, and clears them on unbind. Every lookup is required, so a layout
 * without one of these ids, or with a view of the wrong type, fails during binding. After one
 * unbind the binding is spent.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;

public class GalleryFragment_ViewBinding implements Unbinder {
  private GalleryFragment target;

  @UiThread
  public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoGalleryTextView = Utils.findRequiredViewAsType(source, R.id.noGalleryTextView, "field 'mNoGalleryTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryFragment target = this.target;
    // Nulling the target first makes any later unbind call throw instead of silently clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoGalleryTextView = null;
  }
}
