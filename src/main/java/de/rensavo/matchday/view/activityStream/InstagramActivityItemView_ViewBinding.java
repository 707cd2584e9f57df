/*
 * Binds the title, image, content text and Instagram icon views of an InstagramActivityItemView
 * after the parent binding has bound the inherited views, and releases them in unbind.
 */
package de.rensavo.matchday.view.activityStream;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;

public class InstagramActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
  private InstagramActivityItemView target;

  @UiThread
  public InstagramActivityItemView_ViewBinding(InstagramActivityItemView target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at once if the id is absent from source or the view has another type, so
    // every layout used by this item needs all four ids.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'mTitleTextView'", TextView.class);
    target.mContentImageView = Utils.findRequiredViewAsType(source, R.id.contentImage, "field 'mContentImageView'", ImageView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'mContentTextView'", TextView.class);
    target.mInstagramIcon = Utils.findRequiredViewAsType(source, R.id.instagramIcon, "field 'mInstagramIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    InstagramActivityItemView target = this.target;
    // Calling unbind a second time throws, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mContentImageView = null;
    target.mContentTextView = null;
    target.mInstagramIcon = null;

    super.unbind();
  }
}
