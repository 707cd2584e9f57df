/*
 * Wires the row's text and switch fields to child views found by id in the given source view;
 * unbind clears both fields and the target. A second unbind throws IllegalStateException because
 * the target is already null.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class CheckableListItemView_ViewBinding implements Unbinder {
  private CheckableListItemView target;

  @UiThread
  public CheckableListItemView_ViewBinding(CheckableListItemView target, View source) {
    this.target = target;

    // The required lookup fails when no view with this id exists.
    target.mText = Utils.findRequiredViewAsType(source, R.id.checkableListItemText, "field 'mText'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.checkableListItemSwitch, "field 'mSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckableListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mSwitch = null;
  }
}
