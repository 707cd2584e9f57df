/*
 * Binds NavigationSubItemView's icon and title views from its inflated layout by id and checked
 * type; unbind clears both and throws if called a second time.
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

public class NavigationSubItemView_ViewBinding implements Unbinder {
  private NavigationSubItemView target;

  @UiThread
  public NavigationSubItemView_ViewBinding(NavigationSubItemView target, View source) {
    this.target = target;

    // A missing id or wrong view type throws, naming the quoted field.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iconImageView, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationSubItemView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Target is cleared before the fields, so a repeated call hits the check above.
    this.target = null;

    target.iconImageView = null;
    target.titleTextView = null;
  }
}
