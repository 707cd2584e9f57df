/*
 * Resolves MatchScoreView's two emblem image views and score text by id, throwing from
 * findRequiredViewAsType if any is absent or of another type, and nulls the three fields again on
 * unbind.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class MatchScoreView_ViewBinding implements Unbinder {
  private MatchScoreView target;

  @UiThread
  public MatchScoreView_ViewBinding(MatchScoreView target, View source) {
    this.target = target;

    target.mHomeTeamImageView = Utils.findRequiredViewAsType(source, R.id.homeTeamImageView, "field 'mHomeTeamImageView'", ImageView.class);
    target.mAwayTeamImageView = Utils.findRequiredViewAsType(source, R.id.awayTeamImageView, "field 'mAwayTeamImageView'", ImageView.class);
    target.mScoreTextView = Utils.findRequiredViewAsType(source, R.id.scoreTextView, "field 'mScoreTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchScoreView target = this.target;
    // One-shot: target is nulled below, so calling unbind a second time throws here instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeTeamImageView = null;
    target.mAwayTeamImageView = null;
    target.mScoreTextView = null;
  }
}
