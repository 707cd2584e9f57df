/*
 * Binds the tweet card's title, content image, content text and Twitter icon into
 * TwitterActivityItemView after the superclass bindings, and clears them on unbind. Each lookup is
 * required, so the source view must contain all four ids with these view types, or construction
 * throws with the quoted field name.
 */
package de.rensavo.matchday.view.activityStream;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;

public class TwitterActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
  private TwitterActivityItemView target;

  @UiThread
  public TwitterActivityItemView_ViewBinding(TwitterActivityItemView target, View source) {
    super(target, source);

    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'mTitleTextView'", TextView.class);
    target.mContentImageView = Utils.findRequiredViewAsType(source, R.id.contentImage, "field 'mContentImageView'", ImageView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'mContentTextView'", TextView.class);
    target.mTwitterIcon = Utils.findRequiredViewAsType(source, R.id.twitterIcon, "field 'mTwitterIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    TwitterActivityItemView target = this.target;
    // The target is cleared first, so a repeated unbind throws here; the class's own fields are
    // nulled before it delegates to super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mContentImageView = null;
    target.mContentTextView = null;
    target.mTwitterIcon = null;

    super.unbind();
  }
}
