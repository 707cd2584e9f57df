/*
 * Assigns the header's close-button field from the inflated view tree and clears it again on
 * unbind.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class OverlayFragmentHeaderView_ViewBinding implements Unbinder {
  private OverlayFragmentHeaderView target;

  @UiThread
  public OverlayFragmentHeaderView_ViewBinding(OverlayFragmentHeaderView target, View source) {
    this.target = target;

    // The lookup is required: a view that is missing or of another type ends in an exception
    // rather than a null field.
    target.mClose = Utils.findRequiredViewAsType(source, R.id.overlayFragmentClose, "field 'mClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverlayFragmentHeaderView target = this.target;
    // A second unbind is rejected, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClose = null;
  }
}
