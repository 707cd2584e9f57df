/*
 * A linear layout whose pager and page indicator are filled from its layout by the matching
 * binding class; it passes news teaser click listeners on to its carousel adapter.
 */
package de.rensavo.bvbandroid.bvb.views.topNews;

import android.widget.LinearLayout;

import butterknife.BindView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.topNews.NewsTeaserCarouselViewAdapter;
import de.rensavo.bvbandroid.bvb.views.FixedRatioViewPager;
import de.rensavo.bvbandroid.bvb.views.ViewPagerIndicator;

public class NewsTeaserCarousel extends LinearLayout {

  private NewsTeaserCarouselViewAdapter adapter;

  @BindView(R.id.newsTeaserCarouselViewPager) FixedRatioViewPager mViewPager;
  @BindView(R.id.newsTeaserCarouselViewPageIndicator) ViewPagerIndicator mViewPagerIndicator;

  /**
   * Passes the listener on to the adapter, if there is one.
   */
  public void setOnNewsTeaserClickListener(NewsTeaserCarouselViewAdapter.OnNewsTeaserClickListener listener) {
    // With no adapter the listener is dropped, not kept for later, so it takes effect only once an
    // adapter exists.
    if (adapter != null) {
      adapter.setOnNewsTeaserClickListener(listener);
    }
  }

  protected NewsTeaserCarousel() {
    super(null);
  }

}
