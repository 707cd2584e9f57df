/*
 * Assigns MatchDayItemView's two team name fields from the inflated views by id, and unbind clears
 * them; ButterKnife.bind creates this class from the view's constructor.
 */
package de.rensavo.matchday.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;

public class MatchDayItemView_ViewBinding implements Unbinder {
  private MatchDayItemView target;

  @UiThread
  public MatchDayItemView_ViewBinding(MatchDayItemView target, View source) {
    this.target = target;

    // Throws if either id is missing or does not belong to a TextView.
    target.mdHomeName = Utils.findRequiredViewAsType(source, R.id.matchDayListItemHomeTeamTextView, "field 'mdHomeName'", TextView.class);
    target.mdAwayName = Utils.findRequiredViewAsType(source, R.id.matchDayListItemAwayTeamTextView, "field 'mdAwayName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchDayItemView target = this.target;
    // Calling unbind twice throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mdHomeName = null;
    target.mdAwayName = null;
  }
}
