/*
 * Concrete pager adapters extend this to get the page-change refresh handling. Passing a null
 * ViewPager skips that listener.
 */
package de.rallalor.core.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

public abstract class AdapterScrollListener extends AbstractViewPagerFragmentStatePagerAdapter {

  protected AdapterScrollListener(FragmentManager fm, ViewPager viewPager) {
    super(fm, viewPager);
  }
}
