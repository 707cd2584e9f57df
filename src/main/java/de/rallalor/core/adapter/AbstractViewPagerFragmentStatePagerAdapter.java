package de.rallalor.core.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.rallalor.core.rx.RxViewModel;

import rx.subjects.PublishSubject;

/**
 * Adapter to be used with a {@link ViewPager}. Pass the {@link ViewPager} in c'tor to
 * listen for page changes, and notify the currently visible {@link ViewPagerFragment} if
 * the user changes pages.
 */
public abstract class AbstractViewPagerFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
  /**
   * Compared by identity; null until the first selection.
   */
  private Object currentFragment;

  /**
   * @param fm the FragmentManager
   * @param viewPager - if this <pre>null</pre> is passed, the concrete adapter needs to react to
   *                  page changes on its own
   */
  public AbstractViewPagerFragmentStatePagerAdapter(FragmentManager fm, ViewPager viewPager) {
    super(fm);

    if (viewPager != null) {
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
        }

        @Override public void onPageSelected(int position) {
          // Position 7 with getCount() of 5 looks up index 2; a getCount() of 0 makes the modulo throw
          // ArithmeticException.
          final Fragment fragment = getItem(position % getCount());

          // Nothing to do if the same fragment is selected again.
          if (fragment == currentFragment) {
            return;
          }

          // First, notify the previous Fragment that it is not being viewed anymore
          if (currentFragment instanceof ViewPagerFragment) {
            final ViewPagerFragment prevFragment = (ViewPagerFragment) currentFragment;

            if (prevFragment.isResumed()) {
              prevFragment.getRefreshViewModel().requestRefresh();
            }
          }

          currentFragment = fragment;

          // Now notify the next Fragment that it is being viewed
          if (fragment instanceof ViewPagerFragment) {
            final ViewPagerFragment nextFragment = (ViewPagerFragment) fragment;

            if (nextFragment.isResumed()) {
              nextFragment.getRefreshViewModel().onRefresh();
            }
          }
        }

        @Override public void onPageScrollStateChanged(int state) {
        }
      });
    }
  }

  public static abstract class RefreshViewModel extends RxViewModel {
    /**
     * A PublishSubject drops requests emitted while nothing is subscribed; the null item carries
     * no data.
     */
    public final PublishSubject<Void> refreshSubject = PublishSubject.create();

    public RefreshViewModel(@NonNull Context context) {
      super(context);
    }

    public void requestRefresh() {
      refreshSubject.onNext(null);
    }

    public abstract void onRefresh();
  }
}
