/*
 * Generated view binding that finds the text and image children of PrivacyLevelItemView by id and
 * stores them in its fields, then nulls them on unbind.
 */
package de.rensavo.bvbandroid.bvb.views.privacy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class PrivacyLevelItemView_ViewBinding implements Unbinder {
  private PrivacyLevelItemView target;

  @UiThread
  public PrivacyLevelItemView_ViewBinding(PrivacyLevelItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or of another type.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.page_text, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.page_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyLevelItemView target = this.target;
    // Unbinding is allowed once. The target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mImageView = null;
  }
}
