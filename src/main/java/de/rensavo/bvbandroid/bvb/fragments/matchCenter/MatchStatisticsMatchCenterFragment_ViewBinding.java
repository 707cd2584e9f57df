/*
 * Binds the statistics fragment's recycler view and loading view from the inflated layout, and
 * clears them again on unbind. Both the constructor and unbind chain to the parent binding, so the
 * fields the parent binds are set and released together with these two.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;
import de.rensavo.bvbandroid.bvb.views.LoadingView;

public class MatchStatisticsMatchCenterFragment_ViewBinding extends ContentFragment_ViewBinding {
  private MatchStatisticsMatchCenterFragment target;

  @UiThread
  public MatchStatisticsMatchCenterFragment_ViewBinding(MatchStatisticsMatchCenterFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.mStatisticsRecycleView = Utils.findRequiredViewAsType(source, R.id.statisticsRecycleView, "field 'mStatisticsRecycleView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.statisticsLoadingView, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    MatchStatisticsMatchCenterFragment target = this.target;
    // Unbinding twice fails fast, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatisticsRecycleView = null;
    target.mLoadingView = null;

    super.unbind();
  }
}
