/*
 * Fills a SelfieFilterView's view fields with children of a source view, looked up by id, and
 * connects a click on the location filter view to the target's onLocationViewClicked through a
 * debouncing listener. Each lookup must find a view of the expected type, or binding fails at
 * once. unbind undoes the work: it nulls every bound field and detaches the click listener. It may
 * run only once per binding.
 */
package de.rensavo.bvbandroid.bvb.views.selfie;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class SelfieFilterView_ViewBinding implements Unbinder {
  private SelfieFilterView target;

  /**
   * Holds the clicked view so unbind can remove the listener from the same view it was set on.
   */
  private View locationFilterView;

  @UiThread
  public SelfieFilterView_ViewBinding(final SelfieFilterView target, View source) {
    this.target = target;

    View view;
    target.errorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", TextView.class);
    target.imageLayer = Utils.findRequiredViewAsType(source, R.id.overlayImage, "field 'imageLayer'", ImageView.class);
    target.heartImage = Utils.findRequiredViewAsType(source, R.id.heartImage, "field 'heartImage'", ImageView.class);
    // The view is found once and cast separately, so the target field and the click handler refer
    // to the same view. The longer description names both the field and the method, which makes
    // any failure message cover both uses.
    view = Utils.findRequiredView(source, R.id.locationFilterTopRight, "field 'locationFilterTopRight' and method 'onLocationViewClicked'");
    target.locationFilterTopRight = Utils.castView(view, R.id.locationFilterTopRight, "field 'locationFilterTopRight'", ViewGroup.class);
    locationFilterView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a rapid double tap
    // should not run onLocationViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationViewClicked();
      }
    });
    target.teaserGameContainer = Utils.findRequiredViewAsType(source, R.id.teaserGameContainer, "field 'teaserGameContainer'", ViewGroup.class);
    target.distanceText = Utils.findRequiredViewAsType(source, R.id.distanceText, "field 'distanceText'", TextView.class);
    target.locationSubTitleText = Utils.findRequiredViewAsType(source, R.id.locationSubTitleText, "field 'locationSubTitleText'", TextView.class);
    target.distanceMeasureText = Utils.findRequiredViewAsType(source, R.id.distanceMeasureText, "field 'distanceMeasureText'", TextView.class);
    target.mHomeTeamImageView = Utils.findRequiredViewAsType(source, R.id.homeTeamImageView, "field 'mHomeTeamImageView'", ImageView.class);
    target.mAwayTeamImageView = Utils.findRequiredViewAsType(source, R.id.awayTeamImageView, "field 'mAwayTeamImageView'", ImageView.class);
    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.scoreTextView, "field 'scoreTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfieFilterView target = this.target;
    // The target is cleared before the fields, so a second unbind call fails fast with
    // IllegalStateException instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorView = null;
    target.imageLayer = null;
    target.heartImage = null;
    target.locationFilterTopRight = null;
    target.teaserGameContainer = null;
    target.distanceText = null;
    target.locationSubTitleText = null;
    target.distanceMeasureText = null;
    target.mHomeTeamImageView = null;
    target.mAwayTeamImageView = null;
    target.scoreTextView = null;

    // Removing the listener drops the anonymous listener's reference to the target view.
    locationFilterView.setOnClickListener(null);
    locationFilterView = null;
  }
}
