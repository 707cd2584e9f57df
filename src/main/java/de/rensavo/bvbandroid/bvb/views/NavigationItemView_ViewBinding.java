/*
 * Binds NavigationItemView's three views from its inflated layout by id and checked type; unbind
 * clears them again.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class NavigationItemView_ViewBinding implements Unbinder {
  private NavigationItemView target;

  @UiThread
  public NavigationItemView_ViewBinding(NavigationItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // appears in that message.
    target.titleImageView = Utils.findRequiredViewAsType(source, R.id.titleImageView, "field 'titleImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.iconImageView, "field 'mIconImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationItemView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleImageView = null;
    target.mTitleTextView = null;
    target.mIconImageView = null;
  }
}
