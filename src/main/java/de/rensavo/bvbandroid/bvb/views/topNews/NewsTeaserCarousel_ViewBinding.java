/*
 * Fills the carousel's pager and page indicator fields from a source view on construction and
 * nulls them on unbind, so the carousel drops its view references.
 */
package de.rensavo.bvbandroid.bvb.views.topNews;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.FixedRatioViewPager;
import de.rensavo.bvbandroid.bvb.views.ViewPagerIndicator;

public class NewsTeaserCarousel_ViewBinding implements Unbinder {
  private NewsTeaserCarousel target;

  @UiThread
  public NewsTeaserCarousel_ViewBinding(NewsTeaserCarousel target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.newsTeaserCarouselViewPager, "field 'mViewPager'", FixedRatioViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.newsTeaserCarouselViewPageIndicator, "field 'mViewPagerIndicator'", ViewPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTeaserCarousel target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding may be unbound
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mViewPagerIndicator = null;
  }
}
