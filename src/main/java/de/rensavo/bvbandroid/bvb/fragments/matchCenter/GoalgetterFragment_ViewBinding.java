/*
 * Assigns the fragment's loading view and list fields from views looked up by id in the inflated
 * layout, and clears those fields again on unbind.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class GoalgetterFragment_ViewBinding implements Unbinder {
  private GoalgetterFragment target;

  @UiThread
  public GoalgetterFragment_ViewBinding(GoalgetterFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails here.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.goalgetterLoadingView, "field 'mLoadingView'", ProgressBar.class);
    target.mGoalgetterRecyclerView = Utils.findRequiredViewAsType(source, R.id.goalgetterList, "field 'mGoalgetterRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoalgetterFragment target = this.target;
    // A second unbind throws, because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mGoalgetterRecyclerView = null;
  }
}
