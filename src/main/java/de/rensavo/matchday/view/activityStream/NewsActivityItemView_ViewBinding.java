/*
 * Wires the news card's title, subtitle, content text, content image and container views into
 * NewsActivityItemView, after the superclass binding has filled its own fields, and clears them
 * again on unbind. Each lookup is required, so a source view that lacks one of these ids, or holds
 * a view of another type there, fails at construction with the quoted field name in the message.
 */
package de.rensavo.matchday.view.activityStream;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;

public class NewsActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
  private NewsActivityItemView target;

  @UiThread
  public NewsActivityItemView_ViewBinding(NewsActivityItemView target, View source) {
    super(target, source);

    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'mTitleTextView'", TextView.class);
    target.mContentImageView = Utils.findRequiredViewAsType(source, R.id.contentImage, "field 'mContentImageView'", ImageView.class);
    target.mSubTitleTextView = Utils.findRequiredViewAsType(source, R.id.subtTitleText, "field 'mSubTitleTextView'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'mContentTextView'", TextView.class);
    target.mNewsContainer = Utils.findRequiredViewAsType(source, R.id.newsContainer, "field 'mNewsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewsActivityItemView target = this.target;
    // The target is nulled before its fields are, so a second unbind call is caught here and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mContentImageView = null;
    target.mSubTitleTextView = null;
    target.mContentTextView = null;
    target.mNewsContainer = null;

    super.unbind();
  }
}
