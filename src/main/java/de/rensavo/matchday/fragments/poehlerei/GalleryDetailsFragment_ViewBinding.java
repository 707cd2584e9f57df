/*
 * Looks up three views by id in an inflated layout, assigns them to fields of
 * GalleryDetailsFragment, and clears those fields again on unbind. Each lookup is required: a
 * missing view or a view of the wrong type fails the constructor. An instance binds exactly once,
 * and its unbind may run only once after that.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.chrisbanes.photoview.PhotoView;

import de.bvb.android.R;

public class GalleryDetailsFragment_ViewBinding implements Unbinder {
  private GalleryDetailsFragment target;

  @UiThread
  public GalleryDetailsFragment_ViewBinding(GalleryDetailsFragment target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.galleryDetailsPhoto, "field 'mPhotoView'", PhotoView.class);
    target.mPhotoViewGif = Utils.findRequiredViewAsType(source, R.id.galleryDetailsPhotoGif, "field 'mPhotoViewGif'", SimpleDraweeView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.galleryDetailsText, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryDetailsFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call throws here
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mPhotoViewGif = null;
    target.mTextView = null;
  }
}
