/*
 * Binds the standings list, loading bar and ad banner of the inflated view into
 * StandingsFragment's fields, and releases them again. The constructor must run against the
 * inflated view before the fragment touches those fields, and unbind runs once when the view goes
 * away.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.bvbandroid.bvb.views.standings.StandingsListView;

public class StandingsFragment_ViewBinding extends ContentFragment_ViewBinding {
  private StandingsFragment target;

  @UiThread
  public StandingsFragment_ViewBinding(StandingsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has a different
    // type, so a layout change shows up here rather than as a later null.
    target.mStandingsListView = Utils.findRequiredViewAsType(source, R.id.standingsList, "field 'mStandingsListView'", StandingsListView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.standingsLoadingBar, "field 'mProgressBar'", ProgressBar.class);
    target.adBanner = Utils.findRequiredViewAsType(source, R.id.adBanner, "field 'adBanner'", AdBannerView.class);
  }

  @Override
  public void unbind() {
    StandingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStandingsListView = null;
    target.mProgressBar = null;
    target.adBanner = null;

    super.unbind();
  }
}
