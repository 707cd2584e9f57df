/*
 * Fills GoalgetterListItemView's four view fields from the children under source, and clears them
 * in unbind. Each instance holds a single target, and unbind may run only once.
 */
package de.rensavo.bvbandroid.bvb.views.statistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class GoalgetterListItemView_ViewBinding implements Unbinder {
  private GoalgetterListItemView target;

  @UiThread
  public GoalgetterListItemView_ViewBinding(GoalgetterListItemView target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing or is not of the requested class. The
    // quoted name identifies the field in the message.
    target.mPositionView = Utils.findRequiredViewAsType(source, R.id.goalgetterListItemPos, "field 'mPositionView'", TextView.class);
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.goalgetterListItemLogo, "field 'mLogoView'", ImageView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.goalgetterListItemPlayer, "field 'mPlayerView'", TextView.class);
    target.mGoalsView = Utils.findRequiredViewAsType(source, R.id.goalgetterListItemGoals, "field 'mGoalsView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoalgetterListItemView target = this.target;
    // target becomes null right after the check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPositionView = null;
    target.mLogoView = null;
    target.mPlayerView = null;
    target.mGoalsView = null;
  }
}
