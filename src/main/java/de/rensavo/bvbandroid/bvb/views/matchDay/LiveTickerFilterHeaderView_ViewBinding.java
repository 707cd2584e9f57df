/*
 * Assigns LiveTickerFilterHeaderView's mOnlyHighlights from the inflated view tree and clears it
 * again on unbind.
 */
package de.rensavo.bvbandroid.bvb.views.matchDay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.CheckableListItemView;

public class LiveTickerFilterHeaderView_ViewBinding implements Unbinder {
  private LiveTickerFilterHeaderView target;

  @UiThread
  public LiveTickerFilterHeaderView_ViewBinding(LiveTickerFilterHeaderView target, View source) {
    this.target = target;

    // Looks the view up in source by id and casts it; a missing or wrongly typed view throws an
    // exception whose message names the field.
    target.mOnlyHighlights = Utils.findRequiredViewAsType(source, R.id.liveTickerFilterHeaderOnlyHighlights, "field 'mOnlyHighlights'", CheckableListItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTickerFilterHeaderView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOnlyHighlights = null;
  }
}
