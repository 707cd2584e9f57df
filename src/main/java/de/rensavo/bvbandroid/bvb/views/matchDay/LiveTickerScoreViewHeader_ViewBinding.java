/*
 * Assigns LiveTickerScoreViewHeader's mScoreView from the view tree and clears it on unbind.
 */
package de.rensavo.bvbandroid.bvb.views.matchDay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.MatchScoreView;

public class LiveTickerScoreViewHeader_ViewBinding implements Unbinder {
  private LiveTickerScoreViewHeader target;

  @UiThread
  public LiveTickerScoreViewHeader_ViewBinding(LiveTickerScoreViewHeader target, View source) {
    this.target = target;

    // Looks the view up by id in source; if it is absent or not a MatchScoreView, an exception
    // naming the field is thrown.
    target.mScoreView = Utils.findRequiredViewAsType(source, R.id.liveTickerScoreView, "field 'mScoreView'", MatchScoreView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTickerScoreViewHeader target = this.target;
    // Unbinding works once; a repeated call throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScoreView = null;
  }
}
