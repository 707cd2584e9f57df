/*
 * Connects CardEventActivityItemView's own view fields to the views in an inflated hierarchy and
 * clears them again. The base item binding handles the inherited part first when binding and last
 * when unbinding.
 */
package de.rensavo.matchday.view.activityStream.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.matchday.view.activityStream.AbstractActivityItemView_ViewBinding;

public class CardEventActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
  private CardEventActivityItemView target;

  @UiThread
  public CardEventActivityItemView_ViewBinding(CardEventActivityItemView target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup finds the view by id under source and casts it; a missing view or one of another
    // class makes findRequiredViewAsType throw, with the quoted field name in the message.
    target.mTimeElapsedTextView = Utils.findRequiredViewAsType(source, R.id.timeElapsedTextView, "field 'mTimeElapsedTextView'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'mContentTextView'", TextView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.shareContentContainer, "field 'mContentContainer'", LinearLayout.class);
    target.mCardSmallIcon = Utils.findRequiredViewAsType(source, R.id.cardSmallIcon, "field 'mCardSmallIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    CardEventActivityItemView target = this.target;
    // A second unbind fails here instead of nulling the fields of an already released view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeElapsedTextView = null;
    target.mTitleTextView = null;
    target.mContentTextView = null;
    target.mContentContainer = null;
    target.mCardSmallIcon = null;

    super.unbind();
  }
}
