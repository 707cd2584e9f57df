/*
 * Connects ScorerListItemView's six view fields to views found under source, and releases them in
 * unbind. The constructor resolves the ids in a fixed order and fails on the first one that is
 * missing or mistyped. unbind may run once per instance.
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

public class ScorerListItemView_ViewBinding implements Unbinder {
  private ScorerListItemView target;

  @UiThread
  public ScorerListItemView_ViewBinding(ScorerListItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is of
    // another class. The quoted field name is part of that message.
    target.mPositionView = Utils.findRequiredViewAsType(source, R.id.scorerListItemPos, "field 'mPositionView'", TextView.class);
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.scorerListItemLogo, "field 'mLogoView'", ImageView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.scorerListItemPlayer, "field 'mPlayerView'", TextView.class);
    target.mGoalsView = Utils.findRequiredViewAsType(source, R.id.scorerListItemGoals, "field 'mGoalsView'", TextView.class);
    target.mAssistsView = Utils.findRequiredViewAsType(source, R.id.scorerListItemAssists, "field 'mAssistsView'", TextView.class);
    target.mPointsView = Utils.findRequiredViewAsType(source, R.id.scorerListItemPoints, "field 'mPointsView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScorerListItemView target = this.target;
    // A second call finds target already null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPositionView = null;
    target.mLogoView = null;
    target.mPlayerView = null;
    target.mGoalsView = null;
    target.mAssistsView = null;
    target.mPointsView = null;
  }
}
