/*
 * Binds the video card's poster image, both title views, the content text and the video container
 * into VideoActivityItemView after the superclass bindings, and clears them on unbind. All five
 * lookups are required, so the source view must contain every id, including the WasPassierte title
 * and the content text the view later hides, or construction throws with the quoted field name.
 */
package de.rensavo.matchday.view.activityStream;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;

public class VideoActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
  private VideoActivityItemView target;

  @UiThread
  public VideoActivityItemView_ViewBinding(VideoActivityItemView target, View source) {
    super(target, source);

    this.target = target;

    target.mContentImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mContentImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'mTitleTextView'", TextView.class);
    target.mTitleWasPassierteTextView = Utils.findRequiredViewAsType(source, R.id.titleTextWasPassierte, "field 'mTitleWasPassierteTextView'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.contextText, "field 'mContentTextView'", TextView.class);
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'mVideoContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VideoActivityItemView target = this.target;
    // Nulling target before the fields turns a second unbind into an IllegalStateException rather
    // than a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentImageView = null;
    target.mTitleTextView = null;
    target.mTitleWasPassierteTextView = null;
    target.mContentTextView = null;
    target.mVideoContainer = null;

    super.unbind();
  }
}
