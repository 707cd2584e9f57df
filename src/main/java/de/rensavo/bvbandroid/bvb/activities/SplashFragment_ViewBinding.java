/*
 * Binds the splash screen's views to fields of a SplashFragment and releases them again. The
 * constructor looks up each view by its resource id inside the given root view and assigns it to
 * the matching field of the target. unbind later sets each of those same fields back to null. The
 * target is kept only between these two calls, so unbind works once and a second call throws.
 */
package de.rensavo.bvbandroid.bvb.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.NavigationBarTextView;
import de.rensavo.bvbandroid.bvb.views.splashScreen.SplashCountdownView;

public class SplashFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; a null value marks the bindings as cleared.
   */
  private SplashFragment target;

  @UiThread
  public SplashFragment_ViewBinding(SplashFragment target, View source) {
    this.target = target;

    target.mSplashScreenDistanceIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.splashScreenDistanceIndicatorLayout, "field 'mSplashScreenDistanceIndicatorLayout'", LinearLayout.class);
    target.mDistanceIndicatorView = Utils.findRequiredViewAsType(source, R.id.splashScreenDistanceIndicatorView, "field 'mDistanceIndicatorView'", RelativeLayout.class);
    target.mDistanceIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.splashScreenDistanceIndicatorImage, "field 'mDistanceIndicatorImageView'", ImageView.class);
    target.mDistanceIndicatorText = Utils.findRequiredViewAsType(source, R.id.splashScreenDistanceIndicatorText, "field 'mDistanceIndicatorText'", TextView.class);
    target.mDistanceIndicatorLabel = Utils.findRequiredViewAsType(source, R.id.splashScreenDistanceIndicatorUnitLabel, "field 'mDistanceIndicatorLabel'", TextView.class);
    target.mTargetText = Utils.findRequiredViewAsType(source, R.id.splashScreenTargetText, "field 'mTargetText'", TextView.class);
    // These two views are looked up without a class argument, so no type check is made on them.
    target.mBottomVerticalLayout = Utils.findRequiredView(source, R.id.bottomVerticalLayout, "field 'mBottomVerticalLayout'");
    target.mBottomContainer = Utils.findRequiredView(source, R.id.bottomContainer, "field 'mBottomContainer'");
    target.mNavigationTitle = Utils.findRequiredViewAsType(source, R.id.splashScreenNavigationTitle, "field 'mNavigationTitle'", NavigationBarTextView.class);
    target.mSplashBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.splashBackgroundImageView, "field 'mSplashBackgroundImageView'", ImageView.class);
    target.mCountdownView = Utils.findRequiredViewAsType(source, R.id.splashCountdown, "field 'mCountdownView'", SplashCountdownView.class);
    target.mNextMatchSite = Utils.findRequiredViewAsType(source, R.id.splashNextMatchSite, "field 'mNextMatchSite'", TextView.class);
    target.mCurrentScoreView = Utils.findRequiredViewAsType(source, R.id.splashCurrentScore, "field 'mCurrentScoreView'", TextView.class);
    target.mHomeTeamIcon = Utils.findRequiredViewAsType(source, R.id.homeTeamIcon, "field 'mHomeTeamIcon'", ImageView.class);
    target.mAwayTeamIcon = Utils.findRequiredViewAsType(source, R.id.awayTeamIcon, "field 'mAwayTeamIcon'", ImageView.class);
    target.mTeamSeparator = Utils.findRequiredViewAsType(source, R.id.iconSeparator, "field 'mTeamSeparator'", TextView.class);
    target.mNextMatchLayout = Utils.findRequiredViewAsType(source, R.id.splashNextMatchLayout, "field 'mNextMatchLayout'", RelativeLayout.class);
    target.mCurrentScoreLayout = Utils.findRequiredViewAsType(source, R.id.splashCurrentScoreLayout, "field 'mCurrentScoreLayout'", LinearLayout.class);
    target.mCurrentScoreHomeTeamIcon = Utils.findRequiredViewAsType(source, R.id.splashCurrentScoreHomeTeam, "field 'mCurrentScoreHomeTeamIcon'", ImageView.class);
    target.mCurrentScoreAwayTeamIcon = Utils.findRequiredViewAsType(source, R.id.splashCurrentScoreAwayTeam, "field 'mCurrentScoreAwayTeamIcon'", ImageView.class);
  }

  /**
   * Annotated CallSuper, so a subclass overriding unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so a
    // repeated call finds null and throws.
    SplashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the fragment no longer holds references to
    // these views.
    target.mSplashScreenDistanceIndicatorLayout = null;
    target.mDistanceIndicatorView = null;
    target.mDistanceIndicatorImageView = null;
    target.mDistanceIndicatorText = null;
    target.mDistanceIndicatorLabel = null;
    target.mTargetText = null;
    target.mBottomVerticalLayout = null;
    target.mBottomContainer = null;
    target.mNavigationTitle = null;
    target.mSplashBackgroundImageView = null;
    target.mCountdownView = null;
    target.mNextMatchSite = null;
    target.mCurrentScoreView = null;
    target.mHomeTeamIcon = null;
    target.mAwayTeamIcon = null;
    target.mTeamSeparator = null;
    target.mNextMatchLayout = null;
    target.mCurrentScoreLayout = null;
    target.mCurrentScoreHomeTeamIcon = null;
    target.mCurrentScoreAwayTeamIcon = null;
  }
}
