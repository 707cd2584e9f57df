/*
 * Binds the swipe-refresh layout and the statistics list of LiveStatsFragment from its inflated
 * layout and clears them on unbind. A missing id or a wrong view type fails at binding time.
 * Unbind is allowed once per binding.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;

public class LiveStatsFragment_ViewBinding implements Unbinder {
  private LiveStatsFragment target;

  @UiThread
  public LiveStatsFragment_ViewBinding(LiveStatsFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveStatsFragment target = this.target;
    // The target is nulled before the field clears, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
