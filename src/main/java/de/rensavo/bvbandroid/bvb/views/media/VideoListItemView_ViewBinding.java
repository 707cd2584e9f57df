/*
 * Fills a VideoListItemView's image, headline and date fields with the views found by id under a
 * source view, and sets them back to null on unbind. The constructor has to run before the fields
 * are used, and each binding can be unbound only once.
 */
package de.rensavo.bvbandroid.bvb.views.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class VideoListItemView_ViewBinding implements Unbinder {
  private VideoListItemView target;

  @UiThread
  public VideoListItemView_ViewBinding(VideoListItemView target, View source) {
    this.target = target;

    // Each lookup throws an exception that quotes the field description when the id is absent or
    // its view has another type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.videoListItemImageView, "field 'mImageView'", ImageView.class);
    target.mHeadlineTextView = Utils.findRequiredViewAsType(source, R.id.videoListItemHeadlineTextView, "field 'mHeadlineTextView'", TextView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.videoListItemDateTextView, "field 'mDateTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the exception above.
    this.target = null;

    target.mImageView = null;
    target.mHeadlineTextView = null;
    target.mDateTextView = null;
  }
}
