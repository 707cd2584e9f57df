/*
 * Binds the image and progress bar views of an ImageActivityItemView after the parent binding has
 * bound the inherited views, and clears them on unbind.
 */
package de.rensavo.matchday.view.activityStream;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import de.bvb.android.R;

public class ImageActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
  private ImageActivityItemView target;

  @UiThread
  public ImageActivityItemView_ViewBinding(ImageActivityItemView target, View source) {
    super(target, source);

    this.target = target;

    target.mImageItemContentView = Utils.findRequiredViewAsType(source, R.id.imageItemView, "field 'mImageItemContentView'", SimpleDraweeView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ImageActivityItemView target = this.target;
    // A second unbind throws. The target is cleared before its fields, so the binding holds no
    // reference to the view afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageItemContentView = null;
    target.mProgressBar = null;

    super.unbind();
  }
}
