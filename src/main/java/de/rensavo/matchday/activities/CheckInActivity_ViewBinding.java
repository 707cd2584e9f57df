/*
 * Binds CheckInActivity's own views on top of the video surface bound by
 * ConfettiBackgroundActivity_ViewBinding. The constructor lets the parent bind first, then looks
 * up nine required views. unbind clears those views, then calls the parent's unbind, which clears
 * the video surface and the parent's own activity reference.
 */
package de.rensavo.matchday.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.matchday.view.OnBoardingAnimationView;

public class CheckInActivity_ViewBinding extends ConfettiBackgroundActivity_ViewBinding {
  /**
   * Kept separately from the parent's private reference. Both point to the same activity until
   * unbind.
   */
  private CheckInActivity activity2;

  @UiThread
  public CheckInActivity_ViewBinding(CheckInActivity activity2, View view) {
    // The parent binds mVideoSurface before any of the views below.
    super(activity2, view);
    this.activity2 = activity2;

    // Every lookup here is required, and each throws when its id is missing or the view type
    // differs. The bound layout must therefore contain all nine views.
    activity2.mCheckInStadiumButton = Utils.findRequiredViewAsType(view, R.id.checkInStadiumActionButton, "field 'mCheckInStadiumButton'", LinearLayout.class);
    activity2.mCheckInStadiumButtonText = Utils.findRequiredViewAsType(view, R.id.checkInStadiumActionText, "field 'mCheckInStadiumButtonText'", TextView.class);
    activity2.mCheckInOnTheScreenButton = Utils.findRequiredViewAsType(view, R.id.checkInTVActionButton, "field 'mCheckInOnTheScreenButton'", LinearLayout.class);
    activity2.mCheckInOnTheGoButton = Utils.findRequiredViewAsType(view, R.id.checkInOnTheGoActionButton, "field 'mCheckInOnTheGoButton'", LinearLayout.class);
    activity2.mCancelButton = Utils.findRequiredViewAsType(view, R.id.checkInCancelButton, "field 'mCancelButton'", LinearLayout.class);
    activity2.mOnBoardingAnimationView = Utils.findRequiredViewAsType(view, R.id.onBoardingView, "field 'mOnBoardingAnimationView'", OnBoardingAnimationView.class);
    activity2.mStadiumImageView = Utils.findRequiredViewAsType(view, R.id.checkInImageStadium, "field 'mStadiumImageView'", ImageView.class);
    activity2.mTvRadioImageView = Utils.findRequiredViewAsType(view, R.id.checkInImageTvRadio, "field 'mTvRadioImageView'", ImageView.class);
    activity2.mOnTheGoImageView = Utils.findRequiredViewAsType(view, R.id.checkInImageOnTheGo, "field 'mOnTheGoImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheckInActivity activity2 = this.activity2;
    if (activity2 == null) {
      // A second unbind throws here, before the parent's check is reached.
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Cleared first, so this guard trips on any later call.
    this.activity2 = null;

    activity2.mCheckInStadiumButton = null;
    activity2.mCheckInStadiumButtonText = null;
    activity2.mCheckInOnTheScreenButton = null;
    activity2.mCheckInOnTheGoButton = null;
    activity2.mCancelButton = null;
    activity2.mOnBoardingAnimationView = null;
    activity2.mStadiumImageView = null;
    activity2.mTvRadioImageView = null;
    activity2.mOnTheGoImageView = null;

    // Called last, as the parent's @CallSuper requires. It clears mVideoSurface.
    super.unbind();
  }
}
