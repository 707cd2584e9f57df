/*
 * Looks up the live ticker list, the swipe-refresh layout and the bet box banner by id in the
 * inflated layout and assigns them to the fragment's fields. The superclass binding receives the
 * same target and source first. Unbinding clears these fields before the superclass unbind runs.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;

public class LiveTickerMatchCenterFragment_ViewBinding extends ContentFragment_ViewBinding {
  private LiveTickerMatchCenterFragment target;

  @UiThread
  public LiveTickerMatchCenterFragment_ViewBinding(LiveTickerMatchCenterFragment target, View source) {
    // Runs before the fields below are assigned, with the same target and source.
    super(target, source);

    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.liveTickerListView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.liveTickerSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.betBoxBanner = Utils.findRequiredViewAsType(source, R.id.betBoxBanner, "field 'betBoxBanner'", AdBannerView.class);
  }

  @Override
  public void unbind() {
    LiveTickerMatchCenterFragment target = this.target;
    // A second unbind throws, because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.betBoxBanner = null;

    // The superclass unbinding runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
