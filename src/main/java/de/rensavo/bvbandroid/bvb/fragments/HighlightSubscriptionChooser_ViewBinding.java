/*
 * Binds HighlightSubscriptionChooser's three button fields by id and clears them again in unbind.
 * Each lookup fails if the layout lacks the id, and a second unbind throws IllegalStateException
 * because target is already null. It has no base binding, and @CallSuper obliges subclasses that
 * override unbind to call it.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class HighlightSubscriptionChooser_ViewBinding implements Unbinder {
  private HighlightSubscriptionChooser target;

  @UiThread
  public HighlightSubscriptionChooser_ViewBinding(HighlightSubscriptionChooser target,
      View source) {
    this.target = target;

    target.btnClose = Utils.findRequiredView(source, R.id.buttonClose, "field 'btnClose'");
    target.loginButton = Utils.findRequiredView(source, R.id.subscription_chooser_login, "field 'loginButton'");
    target.subscribeButton = Utils.findRequiredView(source, R.id.subscription_chooser_subscribe, "field 'subscribeButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HighlightSubscriptionChooser target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.btnClose = null;
    target.loginButton = null;
    target.subscribeButton = null;
  }
}
