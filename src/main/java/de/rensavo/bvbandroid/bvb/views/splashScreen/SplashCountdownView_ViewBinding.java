/*
 * Sets the six TextView fields of a SplashCountdownView, the four number fields and the two
 * colons, from children of the source view by id. Each lookup must find a TextView, or binding
 * fails at once. unbind nulls those fields again and can be called only once per binding.
 */
package de.rensavo.bvbandroid.bvb.views.splashScreen;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class SplashCountdownView_ViewBinding implements Unbinder {
  private SplashCountdownView target;

  @UiThread
  public SplashCountdownView_ViewBinding(SplashCountdownView target, View source) {
    this.target = target;

    // The quoted field names in each description only label the failure message when a view is
    // missing or of the wrong type.
    target.mNumberOfDays = Utils.findRequiredViewAsType(source, R.id.splashCountdownNumberOfDays, "field 'mNumberOfDays'", TextView.class);
    target.mNumberOfHours = Utils.findRequiredViewAsType(source, R.id.splashCountdownNumberOfHours, "field 'mNumberOfHours'", TextView.class);
    target.mNumberOfMinutes = Utils.findRequiredViewAsType(source, R.id.splashCountdownNumberOfMinutes, "field 'mNumberOfMinutes'", TextView.class);
    target.mNumberOfSeconds = Utils.findRequiredViewAsType(source, R.id.splashCountdownNumberOfSeconds, "field 'mNumberOfSeconds'", TextView.class);
    target.mSplashCountdownColonOne = Utils.findRequiredViewAsType(source, R.id.splashCountdownColonOne, "field 'mSplashCountdownColonOne'", TextView.class);
    target.mSplashCountdownColonTwo = Utils.findRequiredViewAsType(source, R.id.splashCountdownColonTwo, "field 'mSplashCountdownColonTwo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashCountdownView target = this.target;
    // The target is cleared before the fields are nulled, so a repeated unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberOfDays = null;
    target.mNumberOfHours = null;
    target.mNumberOfMinutes = null;
    target.mNumberOfSeconds = null;
    target.mSplashCountdownColonOne = null;
    target.mSplashCountdownColonTwo = null;
  }
}
