/*
 * Binds the close button and text view of the plain navigation bar from its inflated layout into
 * the target's fields, and clears them on unbind. Unbind may run only once.
 */
package de.rensavo.matchday.view.navigationBar;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;

public class NavigationBarView_ViewBinding implements Unbinder {
  private NavigationBarView target;

  @UiThread
  public NavigationBarView_ViewBinding(NavigationBarView target, View source) {
    this.target = target;

    // This is a required lookup: a missing id or a view of the wrong type throws instead of
    // leaving the field null.
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.navigationBarCloseButton, "field 'mCloseButton'", ImageButton.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", NavigationBarTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationBarView target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseButton = null;
    target.mTextView = null;
  }
}
