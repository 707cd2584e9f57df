/*
 * Fills the two row fields of StreamSettingsView with views from the inflated layout and clears
 * them again on unbind.
 */
package de.rensavo.bvbandroid.bvb.views.news;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.CheckableListItemView;

public class StreamSettingsView_ViewBinding implements Unbinder {
  private StreamSettingsView target;

  /**
   * Each lookup fails with an exception naming the field if its id is missing or has the wrong
   * type.
   */
  @UiThread
  public StreamSettingsView_ViewBinding(StreamSettingsView target, View source) {
    this.target = target;

    target.mFacebook = Utils.findRequiredViewAsType(source, R.id.streamSettingsFacebook, "field 'mFacebook'", CheckableListItemView.class);
    target.mTwitter = Utils.findRequiredViewAsType(source, R.id.streamSettingsTwitter, "field 'mTwitter'", CheckableListItemView.class);
  }

  /**
   * The target is taken and nulled before its fields are cleared, so a second unbind hits the null
   * check and throws instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    StreamSettingsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFacebook = null;
    target.mTwitter = null;
  }
}
