/*
 * Binds the three views of MatchDayFragment by id into its fields and clears them again on unbind.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;

public class MatchDayFragment_ViewBinding implements Unbinder {
  private MatchDayFragment target;

  @UiThread
  public MatchDayFragment_ViewBinding(MatchDayFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has another type,
    // so no field is left null after construction.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeToRefreshView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecyclerView'", RecyclerView.class);
    target.adBannerView = Utils.findRequiredViewAsType(source, R.id.md_matchday_ad_banner_view, "field 'adBannerView'", AdBannerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MatchDayFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.adBannerView = null;
  }
}
