/*
 * Fills the fragment's list and refresh-layout fields from the inflated layout after the parent
 * binding's constructor, and nulls both again on unbind before the parent unbinds.
 */
package de.rensavo.bvbandroid.bvb.fragments.news;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;

public class BVBFanshopNewsFragment_ViewBinding extends ContentFragment_ViewBinding {
  private BVBFanshopNewsFragment target;

  @UiThread
  public BVBFanshopNewsFragment_ViewBinding(BVBFanshopNewsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks the id or holds a view of another type.
    target.newsRecyclerView = Utils.findRequiredViewAsType(source, R.id.innerNewsListView, "field 'newsRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.innerNewsSwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeToRefreshView.class);
  }

  @Override
  public void unbind() {
    BVBFanshopNewsFragment target = this.target;
    // A repeated unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsRecyclerView = null;
    target.swipeRefreshLayout = null;

    super.unbind();
  }
}
