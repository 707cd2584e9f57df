/*
 * Connects FairnessListItemView's seven view fields to the children of its inflated layout, and
 * later releases them. The constructor looks up each id under source and casts it to the field's
 * type. unbind nulls the same fields. One instance serves one target: once unbind has run, target
 * is null and a second call throws.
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

public class FairnessListItemView_ViewBinding implements Unbinder {
  private FairnessListItemView target;

  @UiThread
  public FairnessListItemView_ViewBinding(FairnessListItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another class. The quoted field name appears in that error message.
    target.mPositionView = Utils.findRequiredViewAsType(source, R.id.fairnessListItemPos, "field 'mPositionView'", TextView.class);
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.fairnessListItemLogo, "field 'mLogoView'", ImageView.class);
    target.mTeamView = Utils.findRequiredViewAsType(source, R.id.fairnessListItemTeam, "field 'mTeamView'", TextView.class);
    target.mYellowView = Utils.findRequiredViewAsType(source, R.id.fairnessListItemYellowCard, "field 'mYellowView'", TextView.class);
    target.mYellowRedView = Utils.findRequiredViewAsType(source, R.id.fairnessListItemYellowRedCard, "field 'mYellowRedView'", TextView.class);
    target.mRedView = Utils.findRequiredViewAsType(source, R.id.fairnessListItemRedCard, "field 'mRedView'", TextView.class);
    target.mPointsView = Utils.findRequiredViewAsType(source, R.id.fairnessListItemPoints, "field 'mPointsView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FairnessListItemView target = this.target;
    // The null check makes a repeated unbind fail loudly instead of nulling the fields a second
    // time without notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPositionView = null;
    target.mLogoView = null;
    target.mTeamView = null;
    target.mYellowView = null;
    target.mYellowRedView = null;
    target.mRedView = null;
    target.mPointsView = null;
  }
}
