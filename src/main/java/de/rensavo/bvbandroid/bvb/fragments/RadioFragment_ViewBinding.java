/*
 * Binds the radio screen's views into a RadioFragment on top of the bindings of its parent class
 * and clears them again on teardown. The constructor calls the parent binding first. unbind()
 * clears this class's fields and then hands off to the parent, so each level releases its own
 * views.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.radio.RadioControlButton;

/**
 * Extends the parent binding so the views declared in ContentFragment are bound and released by
 * the same object.
 */
public class RadioFragment_ViewBinding extends ContentFragment_ViewBinding {
  private RadioFragment target;

  @UiThread
  public RadioFragment_ViewBinding(RadioFragment target, View source) {
    // The parent lookups run first, so a layout missing any parent id fails before the radio views
    // are looked up.
    super(target, source);
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.radioProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.radioErrorText, "field 'mErrorText'", TextView.class);
    target.mScrollContainerView = Utils.findRequiredViewAsType(source, R.id.radioScrollContainer, "field 'mScrollContainerView'", NestedScrollView.class);
    target.mContentContainerView = Utils.findRequiredViewAsType(source, R.id.radioContentContainer, "field 'mContentContainerView'", LinearLayout.class);
    target.mMatchDateView = Utils.findRequiredViewAsType(source, R.id.radioMatchDate, "field 'mMatchDateView'", TextView.class);
    target.mMatchView = Utils.findRequiredViewAsType(source, R.id.radioMatch, "field 'mMatchView'", TextView.class);
    target.mRadioControlButton = Utils.findRequiredViewAsType(source, R.id.radioControl, "field 'mRadioControlButton'", RadioControlButton.class);
  }

  /**
   * Needs a live binding, and a second call throws. The radio fields are set to null before
   * super.unbind() releases the parent's fields.
   */
  @Override
  public void unbind() {
    RadioFragment target = this.target;
    // The local target check is separate from the parent's own check, which runs later in
    // super.unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mErrorText = null;
    target.mScrollContainerView = null;
    target.mContentContainerView = null;
    target.mMatchDateView = null;
    target.mMatchView = null;
    target.mRadioControlButton = null;

    super.unbind();
  }
}
