/*
 * Fills MatchCarouselItem's text and score view fields by id from the source view, throwing at
 * construction if either is missing or of another type, and clears them again on unbind.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class MatchCarouselItem_ViewBinding implements Unbinder {
  private MatchCarouselItem target;

  @UiThread
  public MatchCarouselItem_ViewBinding(MatchCarouselItem target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.newsMatchCarouselTournamentTextView, "field 'mTextView'", TextView.class);
    target.mScoreView = Utils.findRequiredViewAsType(source, R.id.newsMatchCarouselScoreView, "field 'mScoreView'", MatchScoreView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchCarouselItem target = this.target;
    // Unbinding is one-shot: target is nulled below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mScoreView = null;
  }
}
