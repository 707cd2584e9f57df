/*
 * Binds the jersey and name views by id into PlayerView and throws when either is missing or has
 * the wrong type. unbind clears the target first and then nulls both fields, so a second call
 * throws.
 */
package de.rensavo.bvbandroid.bvb.views.lineUp;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class PlayerView_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private PlayerView target;

  @UiThread
  public PlayerView_ViewBinding(PlayerView target, View source) {
    this.target = target;

    target.mJersey = Utils.findRequiredViewAsType(source, R.id.playerJersey, "field 'mJersey'", JerseyView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.playerNameTextView, "field 'mName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJersey = null;
    target.mName = null;
  }
}
