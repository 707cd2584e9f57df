/*
 * Binds SimpleEventActivityItemView's own fields to views in an inflated hierarchy and clears them
 * on unbind. The base item binding handles inherited fields first when binding and last when
 * unbinding.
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

public class SimpleEventActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
  private SimpleEventActivityItemView target;

  @UiThread
  public SimpleEventActivityItemView_ViewBinding(SimpleEventActivityItemView target, View source) {
    super(target, source);

    this.target = target;

    // These are required lookups: a view missing from the layout or one of another class makes
    // findRequiredViewAsType throw, and the quoted field name shows which one.
    target.mTimeElapsedTextView = Utils.findRequiredViewAsType(source, R.id.timeElapsedTextView, "field 'mTimeElapsedTextView'", TextView.class);
    target.mSimpleImageView = Utils.findRequiredViewAsType(source, R.id.simpleImageView, "field 'mSimpleImageView'", ImageView.class);
    target.mInnerCommentTextView = Utils.findRequiredViewAsType(source, R.id.innerCommentTextView, "field 'mInnerCommentTextView'", TextView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.shareContentContainer, "field 'mContentContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SimpleEventActivityItemView target = this.target;
    // A repeated unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeElapsedTextView = null;
    target.mSimpleImageView = null;
    target.mInnerCommentTextView = null;
    target.mContentContainer = null;

    super.unbind();
  }
}
