/*
 * Connects the gallery-details navigation bar to the views in its inflated layout. The constructor
 * looks up the share button, the second button and the text view by id and stores them in the
 * target's fields. Unbind clears those fields again, and it works only once per binding.
 */
package de.rensavo.matchday.view.navigationBar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;

public class NavigationBarViewGalleryDetails_ViewBinding implements Unbinder {
  private NavigationBarViewGalleryDetails target;

  @UiThread
  public NavigationBarViewGalleryDetails_ViewBinding(NavigationBarViewGalleryDetails target,
      View source) {
    this.target = target;

    // Each lookup is required and type-checked, so a missing id or a view of another type fails
    // here instead of leaving a null field.
    target.mShareButton = Utils.findRequiredViewAsType(source, R.id.navigationBarShareButton, "field 'mShareButton'", ImageButton.class);
    target.mFettichButton = Utils.findRequiredViewAsType(source, R.id.navigationBarFettichButton, "field 'mFettichButton'", Button.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", NavigationBarTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationBarViewGalleryDetails target = this.target;
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareButton = null;
    target.mFettichButton = null;
    target.mTextView = null;
  }
}
