/*
 * Assigns the fragment's list, refresh layout and content frame from the inflated layout after the
 * parent binding's constructor, and clears all three on unbind before the parent unbinds.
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

public class CabinNewsFragment_ViewBinding extends ContentFragment_ViewBinding {
  private CabinNewsFragment target;

  @UiThread
  public CabinNewsFragment_ViewBinding(CabinNewsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws when the id is missing from the layout or the view there has another type.
    target.mCabinRecyclerView = Utils.findRequiredViewAsType(source, R.id.cabinNewsListView, "field 'mCabinRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.cabinNewsSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeToRefreshView.class);
    target.mContentFrameLayout = Utils.findRequiredViewAsType(source, R.id.contentFrameLayout, "field 'mContentFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CabinNewsFragment target = this.target;
    // Unbinding a second time throws, since target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCabinRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mContentFrameLayout = null;

    super.unbind();
  }
}
