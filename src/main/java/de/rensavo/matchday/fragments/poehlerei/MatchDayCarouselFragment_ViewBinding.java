/*
 * Extends the parent content binding with the carousel's ViewPager and compass navigation view,
 * both looked up as required views. The parent constructor binds its own views first. On unbind,
 * this class clears its two fields before the parent clears the rest.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;
import de.rensavo.bvbandroid.bvb.views.CompassNavigationView;

public class MatchDayCarouselFragment_ViewBinding extends ContentFragment_ViewBinding {
  private MatchDayCarouselFragment target;

  @UiThread
  public MatchDayCarouselFragment_ViewBinding(MatchDayCarouselFragment target, View source) {
    // The parent binding must run first so the fields declared by ContentFragment are bound before
    // this class's own lookups.
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.matchDayCarouselPager, "field 'mViewPager'", ViewPager.class);
    target.mCompassNavigationView = Utils.findRequiredViewAsType(source, R.id.topNewsCompassNavigationView, "field 'mCompassNavigationView'", CompassNavigationView.class);
  }

  @Override
  public void unbind() {
    MatchDayCarouselFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mCompassNavigationView = null;

    // The parent unbind runs last, after this class has checked for a repeated call and cleared
    // its own fields.
    super.unbind();
  }
}
