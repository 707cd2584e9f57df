/*
 * Assigns the five views of MatchListItem from the inflated row and clears them again on unbind.
 */
package de.rensavo.bvbandroid.bvb.views.matchDay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.MatchScoreView;

public class MatchListItem_ViewBinding implements Unbinder {
  private MatchListItem target;

  @UiThread
  public MatchListItem_ViewBinding(MatchListItem target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view there has a different type; mScoreView must be a MatchScoreView.
    target.mHomeTeam = Utils.findRequiredViewAsType(source, R.id.matchDayListItemHomeTeamTextView, "field 'mHomeTeam'", TextView.class);
    target.mAwayTeam = Utils.findRequiredViewAsType(source, R.id.matchDayListItemAwayTeamTextView, "field 'mAwayTeam'", TextView.class);
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.matchDayListItemDateTextView, "field 'mDateView'", TextView.class);
    target.mScoreView = Utils.findRequiredViewAsType(source, R.id.matchDayListItemScoreTextView, "field 'mScoreView'", MatchScoreView.class);
    target.mTournamentView = Utils.findRequiredViewAsType(source, R.id.matchDayListItemTournamentTextView, "field 'mTournamentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchListItem target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the target's view fields are cleared; no listeners were attached, so there is nothing
    // else to detach.
    target.mHomeTeam = null;
    target.mAwayTeam = null;
    target.mDateView = null;
    target.mScoreView = null;
    target.mTournamentView = null;
  }
}
