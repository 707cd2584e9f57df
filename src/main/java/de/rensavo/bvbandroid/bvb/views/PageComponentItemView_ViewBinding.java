/*
 * Assigns the item view's text and image fields from the inflated layout and nulls both again on
 * unbind.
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

public class PageComponentItemView_ViewBinding implements Unbinder {
  private PageComponentItemView target;

  @UiThread
  public PageComponentItemView_ViewBinding(PageComponentItemView target, View source) {
    this.target = target;

    // Both lookups are required, so the layout must contain page_text as a TextView and page_image
    // as an ImageView, or binding throws.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.page_text, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.page_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageComponentItemView target = this.target;
    // Clearing the target first makes a repeated unbind fail here instead of touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mImageView = null;
  }
}
