/*
 * Connects LiveStatisticItemView's annotated fields to its inflated child views. ButterKnife.bind
 * on the view builds this class with the view as both target and source; the constructor looks up
 * each id and assigns the matching field, and unbind clears the fields again. The ids here must
 * match the @BindView annotations in the view, because a missing id fails at bind time.
 */
package de.rensavo.matchday.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;

public class LiveStatisticItemView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings have already been released.
   */
  private LiveStatisticItemView target;

  /**
   * Must run on the UI thread, because it reads the view hierarchy.
   */
  @UiThread
  public LiveStatisticItemView_ViewBinding(LiveStatisticItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has a different
    // type, and names the field in its message.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.liveStatisticTitleTextView, "field 'mTitleTextView'", TextView.class);
    target.mLeftPointsTextView = Utils.findRequiredViewAsType(source, R.id.liveStatisticLeftPointsTextView, "field 'mLeftPointsTextView'", TextView.class);
    target.mLeftPointsPercentTextView = Utils.findRequiredViewAsType(source, R.id.liveStatisticLeftPointsPercentTextView, "field 'mLeftPointsPercentTextView'", TextView.class);
    target.mRightPointsTextView = Utils.findRequiredViewAsType(source, R.id.liveStatisticRightPointsTextView, "field 'mRightPointsTextView'", TextView.class);
    target.mRightPointsPercentTextView = Utils.findRequiredViewAsType(source, R.id.liveStatisticRightPointsPercentTextView, "field 'mRightPointsPercentTextView'", TextView.class);
    target.mMainImageView = Utils.findRequiredViewAsType(source, R.id.liveStatisticMainImageView, "field 'mMainImageView'", ImageView.class);
    // These three fields are declared as plain View, so no cast is needed.
    target.mHorizontalScalaContainer = Utils.findRequiredView(source, R.id.liveStatisticScalaContainer, "field 'mHorizontalScalaContainer'");
    target.mLeftScalaView = Utils.findRequiredView(source, R.id.liveStatisticLeftScalaView, "field 'mLeftScalaView'");
    target.mRightScalaView = Utils.findRequiredView(source, R.id.liveStatisticRightScalaView, "field 'mRightScalaView'");
    target.mCirclePercentView = Utils.findRequiredViewAsType(source, R.id.liveStatisticCirclePercentView, "field 'mCirclePercentView'", CircularPercentageView.class);
    target.mShareContentContainer = Utils.findRequiredViewAsType(source, R.id.shareContentContainer, "field 'mShareContentContainer'", LinearLayout.class);
    target.mBackgroundContainer = Utils.findRequiredViewAsType(source, R.id.liveStatsBackground, "field 'mBackgroundContainer'", LinearLayout.class);
    target.mStatsShareButton = Utils.findRequiredViewAsType(source, R.id.statsShareButton, "field 'mStatsShareButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveStatisticItemView target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding holds no reference to the view afterwards.
    this.target = null;

    // Drops every view reference; the view's bound fields stay null until they are bound again.
    target.mTitleTextView = null;
    target.mLeftPointsTextView = null;
    target.mLeftPointsPercentTextView = null;
    target.mRightPointsTextView = null;
    target.mRightPointsPercentTextView = null;
    target.mMainImageView = null;
    target.mHorizontalScalaContainer = null;
    target.mLeftScalaView = null;
    target.mRightScalaView = null;
    target.mCirclePercentView = null;
    target.mShareContentContainer = null;
    target.mBackgroundContainer = null;
    target.mStatsShareButton = null;
  }
}
