/*
 * Binds the header's icon view into StreamSettingsHeaderView.mIcon by id, failing if the icon is
 * missing; unbind later clears that field.
 */
package de.rensavo.bvbandroid.bvb.views.news;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class StreamSettingsHeaderView_ViewBinding implements Unbinder {

  private StreamSettingsHeaderView target;

  @UiThread
  public StreamSettingsHeaderView_ViewBinding(StreamSettingsHeaderView target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.streamSettingsHeaderIcon, "field 'mIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StreamSettingsHeaderView target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
  }

}
