/*
 * Sets the fragment's three bound view fields from the inflated layout and clears them again on
 * unbind, once the parent binding has done its own part in the constructor.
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

public class BVBErlebenNewsFragment_ViewBinding extends ContentFragment_ViewBinding {
  private BVBErlebenNewsFragment target;

  @UiThread
  public BVBErlebenNewsFragment_ViewBinding(BVBErlebenNewsFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type, so a
    // mismatched layout shows up at bind time.
    target.newsRecyclerView = Utils.findRequiredViewAsType(source, R.id.innerNewsListView, "field 'newsRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.innerNewsSwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeToRefreshView.class);
    target.contentFrameLayout = Utils.findRequiredViewAsType(source, R.id.contentFrameLayout, "field 'contentFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BVBErlebenNewsFragment target = this.target;
    // Unbinding twice fails at once, since target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.contentFrameLayout = null;

    super.unbind();
  }
}
