package de.rensavo.bvbandroid.bvb.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.rallalor.core.logger.L;

import java.util.ArrayList;

/**
 * Fragment pager adapter. With more than three real pages it repeats them five times and recenters
 * after each swipe, so the user can swipe without end both ways. Fragments and saved states are
 * kept per virtual position, not per real page. Wire it with attachToPager.
 */
public abstract class CircularFragmentPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

  private final FragmentManager fragmentManager;
  private FragmentTransaction currentTransaction = null;
  private ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
  private ArrayList<Fragment> fragments = new ArrayList<>();
  private Fragment currentPrimaryItem = null;

  private ViewPager viewPager;

  public CircularFragmentPagerAdapter(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  /**
   * Gives the same page in the third copy. With 5 real pages, position 17 gives 17 % 5 = 2, then
   * 10 + 2 = 12. No pages counts as one page, which gives 2.
   */
  private int toVirtualPosition (int position) {
    int realPositionCount = Math.max(getRealCount(), 1);
    int realPosition = position % realPositionCount;
    return realPositionCount * 2 + realPosition;
  }

  /**
   * Looping needs at least four real pages. With fewer there are no copies, and the pager stops at
   * both ends.
   */
  private boolean canLoop () {
    return getRealCount() > 3;
  }

  /**
   * Whether the viewPager needs to be reconfigured at the current position
   */
  private boolean needsRepositioning () {
    return toVirtualPosition(viewPager.getCurrentItem()) != viewPager.getCurrentItem();
  }

  /**
   * Reset the viewPager to a position in the middle, so the user has space to swipe from both sides of the pager
   *
   */
  private void recenter () {
    // Without copies, the third-copy position would be out of range.
    if (!canLoop()) return ;
    viewPager.setCurrentItem(toVirtualPosition(viewPager.getCurrentItem()), false);
  }

  /**
   * Finds the virtual position of the real page that is fewest swipes from the current item, so
   * the pager scrolls the short way round. With 6 pages, current item 13 (real page 1) and target
   * 5: the distance is 4, which is more than 3, so 4 - 6 = -2 and the result is 11.
   */
  private int getNearestPosition (int position) {
    int realCount = getRealCount();
    if (realCount < 1) return 0;
    if (!canLoop()) {
      return position % getRealCount();
    }
    int index = viewPager.getCurrentItem();
    int remainingIndex = index % realCount;
    int remainingPosition = position % realCount;
    int distance = remainingPosition - remainingIndex;
    int abs = Math.abs(distance);

    int fixedDistance;
    if (abs > realCount / 2) {
      if (distance < 0) {
        // Wraps a long backward distance forward. For example, -4 with 6 pages gives 2.
        fixedDistance = (distance + realCount) % realCount;
      } else {
        fixedDistance = distance - realCount;
      }
    } else {
      fixedDistance = distance;
    }

    position = index + fixedDistance;

    // Moves the result by one copy to keep it within 0 .. getCount() - 1.
    if (position < 0) {
      position += realCount;
    } else if (position >= getCount()){
      position -= realCount;
    }

    return position;
  }

  /*
  ViewPager.OnPageChangeListener
   */
  /**
   * On state scroll reset the viewPager to a position in the middle, so the user has space to swipe from both sides of the pager
   *
   */
  @Override
  public void onPageScrollStateChanged(int state) {
    // Posted so the jump happens after the scroll-state callback returns.
    if (state == ViewPager.SCROLL_STATE_IDLE && needsRepositioning()) {
      viewPager.post(this::recenter);
    }
  }

  @Override
  public void onPageScrolled(int y, float v, int z) {
  }

  @Override
  public void onPageSelected(int y) {
  }



  /*
  VIEW PAGER ADAPTER
   */
  @Override
  public void finishUpdate(@NonNull ViewGroup container) {
    // Commits the pending transaction and drops it, so the next instantiateItem or destroyItem starts a new one.
    if (currentTransaction != null) {
      currentTransaction.commitAllowingStateLoss();
      currentTransaction = null;
    }
  }

  @Override
  public void startUpdate(ViewGroup container) {
    // Fragments are added to the container by its id, so a container with no id cannot host them.
    if (container.getId() == View.NO_ID) {
      throw new IllegalStateException("ViewPager with adapter " + this
          + " requires a view id");
    }
  }

  @SuppressLint("CommitTransaction")
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // A fragment already held for this virtual position is reused as it is.
    if (fragments.size() > position) {
      Fragment fragment = fragments.get(position);
      if (fragment != null) {
        return fragment;
      }
    }

    if (viewPager == null) {
      L.warnWithCaller("No pager found! Make sure that you wire the adapter and its pager together by calling 'attachToPager' instead of assigning the adapter directly to the pager!");
    }

    if (currentTransaction == null) {
      currentTransaction = fragmentManager.beginTransaction();
    }

    // Each virtual position gets its own instance from getItem with the real position, so one real
    // page may exist several times at once.
    Fragment fragment = getItem(position % Math.max(1, getRealCount()));

    // Saved state is looked up by virtual position, the same index destroyItem stores it under.
    if (savedStates.size() > position) {
      Fragment.SavedState state = savedStates.get(position);
      if (state != null) {
        fragment.setInitialSavedState(state);
      }
    }

    // Pads with nulls so that set(position, ...) stays in range.
    while (fragments.size() <= position) {
      fragments.add(null);
    }

    fragment.setMenuVisibility(false);
    fragment.setUserVisibleHint(false);
    fragments.set(position, fragment);

    currentTransaction.add(container.getId(), fragment);

    return fragment;
  }

  @SuppressLint("CommitTransaction")
  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    Fragment fragment = (Fragment)object;

    if (currentTransaction == null) {
      currentTransaction = fragmentManager.beginTransaction();
    }

    while (savedStates.size() <= position) {
      savedStates.add(null);
    }

    // State is stored only when isAdded() holds. Otherwise a null entry replaces any earlier state for
    // this position.
    savedStates.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
    fragments.set(position, null);

    currentTransaction.remove(fragment);
  }

  @Override
  public final int getCount() {
    final int count;
    // With three or fewer real pages there are no copies.
    if (!canLoop()) {
      count = getRealCount();
    } else {
      count = getRealCount() * 5;
    }
    return count;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return ((Fragment)object).getView() == view;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
    if (state != null) {
      Bundle bundle = (Bundle)state;
      bundle.setClassLoader(loader);
      // Reads the keys saveState writes: "states" and "f" plus an index. Other keys are ignored.
      Parcelable[] fss = bundle.getParcelableArray("states");
      // Both lists are cleared first, so no entries from before the restore survive.
      savedStates.clear();
      fragments.clear();
      if (fss != null) {
        for (Parcelable fs : fss) {
          savedStates.add((Fragment.SavedState)fs);
        }
      }
      for (String key : bundle.keySet()) {
        if (key.startsWith("f")) {
          int index = Integer.parseInt(key.substring(1));
          Fragment f = fragmentManager.getFragment(bundle, key);
          if (f != null) {
            while (fragments.size() <= index) {
              fragments.add(null);
            }
            f.setMenuVisibility(false);
            fragments.set(index, f);
          } else {
            L.warnWithCaller("Bad fragment at key " + key);
          }
        }
      }
    }
  }

  @Override
  public Parcelable saveState() {
    Bundle state = null;
    // Returns null when there is nothing to save.
    if (savedStates.size() > 0) {
      state = new Bundle();
      Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
      savedStates.toArray(fss);
      state.putParcelableArray("states", fss);
    }
    for (int i = 0; i < fragments.size(); i++) {
      Fragment f = fragments.get(i);
      if (f != null && f.isAdded()) {
        if (state == null) {
          state = new Bundle();
        }
        // The key is "f" plus the virtual position, for example "f12". restoreState parses the index back
        // from it.
        String key = "f" + i;
        fragmentManager.putFragment(state, key, f);
      }
    }
    return state;
  }

  @Override
  public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    Fragment fragment = (Fragment)object;

    // Only a change of primary fragment calls setMenuVisibility and setUserVisibleHint, on both the old and the new fragment.
    // Repeat calls for the same fragment do nothing.
    if (fragment != currentPrimaryItem) {
      if (currentPrimaryItem != null) {
        currentPrimaryItem.setMenuVisibility(false);
        currentPrimaryItem.setUserVisibleHint(false);
      }
      if (fragment != null) {
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
      }
      currentPrimaryItem = fragment;
    }
  }

  /**
   * Gives needsRepositioning and recenter their pager. Setup runs only if the pager holds another
   * adapter. Recentering is posted, so it runs after this call returns.
   */
  public void attachToPager (ViewPager viewPager) {
    this.viewPager = viewPager;
    if (viewPager.getAdapter() != this) {
      this.viewPager.setAdapter(this);
      this.viewPager.addOnPageChangeListener(this);
    }
    viewPager.post(this::recenter);
  }

  /**
   * Sets the current item, recalculating the virtual position nearest to the current one
   */
  public void setRealCurrentItem(int position) {
    viewPager.setCurrentItem(getNearestPosition(position));
  }

  /**
   *
   * @return The position in the adapter data
   */
  public int getRealPosition () {
    int count = getRealCount();
    if (count < 1) return 0;
    // Real page index, or 0 when there are no pages.
    return viewPager.getCurrentItem() % count;
  }

  public abstract Fragment getItem(int position);
  public abstract int getRealCount();

}
