/*
 * Binds the LiveStatisticItemView of a LifeStatsActivityItemView after the parent binding has
 * bound the inherited views, and clears it on unbind, where a second call throws.
 */
package de.rensavo.matchday.view.activityStream;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.matchday.view.LiveStatisticItemView;

public class LifeStatsActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
  private LifeStatsActivityItemView target;

  @UiThread
  public LifeStatsActivityItemView_ViewBinding(LifeStatsActivityItemView target, View source) {
    super(target, source);

    this.target = target;

    // The lookup fails at once if the id is missing or names a view of another type.
    target.mLiveStatisticItemView = Utils.findRequiredViewAsType(source, R.id.liveStatisticItemView, "field 'mLiveStatisticItemView'", LiveStatisticItemView.class);
  }

  @Override
  public void unbind() {
    LifeStatsActivityItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLiveStatisticItemView = null;

    super.unbind();
  }
}
