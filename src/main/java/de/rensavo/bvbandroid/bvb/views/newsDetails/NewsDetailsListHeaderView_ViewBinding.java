/*
 * Fills the header's title field from the inflated layout and releases it again on unbind.
 */
package de.rensavo.bvbandroid.bvb.views.newsDetails;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class NewsDetailsListHeaderView_ViewBinding implements Unbinder {
  private NewsDetailsListHeaderView target;

  /**
   * Fails with an exception naming mTitle if the id is missing or is not a TextView.
   */
  @UiThread
  public NewsDetailsListHeaderView_ViewBinding(NewsDetailsListHeaderView target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.newsDetailsHeaderTitle, "field 'mTitle'", TextView.class);
  }

  /**
   * After one unbind the target is null, so a repeated call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsListHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
