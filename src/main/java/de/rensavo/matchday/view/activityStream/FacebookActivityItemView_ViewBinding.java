/*
 * Connects a FacebookActivityItemView to its inflated layout. The constructor looks up four child
 * views by id and stores them in the view's fields, and unbind clears them again. Both steps also
 * hand the inherited fields to the parent binding.
 */
package de.rensavo.matchday.view.activityStream;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;

public class FacebookActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
  private FacebookActivityItemView target;

  @UiThread
  public FacebookActivityItemView_ViewBinding(FacebookActivityItemView target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view has another type, so
    // the layout must hold all four views.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'mTitleTextView'", TextView.class);
    target.mContentImageView = Utils.findRequiredViewAsType(source, R.id.contentImage, "field 'mContentImageView'", ImageView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'mContentTextView'", TextView.class);
    target.mFacebookIcon = Utils.findRequiredViewAsType(source, R.id.facebookIcon, "field 'mFacebookIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    FacebookActivityItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mContentImageView = null;
    target.mContentTextView = null;
    target.mFacebookIcon = null;

    super.unbind();
  }
}
