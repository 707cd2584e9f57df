/*
 * Binds the content image and URL text views of a MarketingActivityItemView after the parent
 * binding has bound the inherited views, and releases them on unbind.
 */
package de.rensavo.matchday.view.activityStream;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;

public class MarketingActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
  private MarketingActivityItemView target;

  @UiThread
  public MarketingActivityItemView_ViewBinding(MarketingActivityItemView target, View source) {
    super(target, source);

    this.target = target;

    target.mContentImageView = Utils.findRequiredViewAsType(source, R.id.contentImage, "field 'mContentImageView'", ImageView.class);
    target.mUrlTextView = Utils.findRequiredViewAsType(source, R.id.contentUrl, "field 'mUrlTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MarketingActivityItemView target = this.target;
    // A second unbind throws. Both fields are cleared before the parent clears its own, the
    // reverse of the order in which they were bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentImageView = null;
    target.mUrlTextView = null;

    super.unbind();
  }
}
