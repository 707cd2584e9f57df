/*
 * Fills GoalEventActivityItemView's own view fields from an inflated hierarchy by id and nulls
 * them on unbind. The base item binding runs first when binding and last when unbinding, so
 * inherited fields are set before these and released after them.
 */
package de.rensavo.matchday.view.activityStream.events;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.matchday.view.activityStream.AbstractActivityItemView_ViewBinding;

public class GoalEventActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
  private GoalEventActivityItemView target;

  @UiThread
  public GoalEventActivityItemView_ViewBinding(GoalEventActivityItemView target, View source) {
    super(target, source);

    this.target = target;

    // Every lookup is required: a missing view or one of another class makes
    // findRequiredViewAsType throw, and the quoted field name shows which one. Both result views
    // and both containers must exist in the layout, even though only one container is shown at a
    // time.
    target.mTimeElapsedTextView = Utils.findRequiredViewAsType(source, R.id.timeElapsedTextView, "field 'mTimeElapsedTextView'", TextView.class);
    target.mResultTextView = Utils.findRequiredViewAsType(source, R.id.resultTextView, "field 'mResultTextView'", TextView.class);
    target.mResultOpponentTextView = Utils.findRequiredViewAsType(source, R.id.resultOpponentTextView, "field 'mResultOpponentTextView'", TextView.class);
    target.mContainerGoalAppClub = Utils.findRequiredViewAsType(source, R.id.containerGoalAppClub, "field 'mContainerGoalAppClub'", LinearLayout.class);
    target.mTitleOpponentTextView = Utils.findRequiredViewAsType(source, R.id.titleOpponentTextView, "field 'mTitleOpponentTextView'", TextView.class);
    target.mContainerOpponent = Utils.findRequiredViewAsType(source, R.id.containerOpponent, "field 'mContainerOpponent'", LinearLayout.class);
    target.mInnerCommentTextView = Utils.findRequiredViewAsType(source, R.id.innerCommentTextView, "field 'mInnerCommentTextView'", TextView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.shareContentContainer, "field 'mContentContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GoalEventActivityItemView target = this.target;
    // target is cleared before the fields are nulled, so a repeated unbind throws instead of
    // releasing the view twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeElapsedTextView = null;
    target.mResultTextView = null;
    target.mResultOpponentTextView = null;
    target.mContainerGoalAppClub = null;
    target.mTitleOpponentTextView = null;
    target.mContainerOpponent = null;
    target.mInnerCommentTextView = null;
    target.mContentContainer = null;

    // Base fields are released only after this class's own fields.
    super.unbind();
  }
}
