package de.rallalor.core.adapter;

public abstract class AdapterScrollListener extends AbstractViewPagerFragmentStatePagerAdapter {

  protected AdapterScrollListener() {
    // Passes no ViewPager, so the page-change listener in the superclass is never registered.
    super(null, null);
  }
}
