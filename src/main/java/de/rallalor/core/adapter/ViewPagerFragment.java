package de.rallalor.core.adapter;

import de.rallalor.core.common.ScrollingHeaderFragment;

/**
 * A fragment that listens for refresh requests from its pager adapter.
 */
public abstract class ViewPagerFragment extends ScrollingHeaderFragment {
  /**
   * The pager adapter dereferences this on page changes, so returning null throws there.
   */
  public abstract AbstractViewPagerFragmentStatePagerAdapter.RefreshViewModel getRefreshViewModel();
}
