/*
 * Fragment state pager adapter that tells pages implementing EnteredPagerFragment when they
 * become, or stop being, the primary page.
 */
package de.rensavo.bvbandroid.bvb.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.rensavo.bvbandroid.bvb.fragments.EnteredPagerFragment;

public abstract class EnteredFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
  private int currentPosition = -1;
  private Object currentObject;

  @Override
  public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    super.setPrimaryItem(container, position, object);

    // The pager calls this repeatedly, and only a change of position triggers the marks; the start
    // value of -1 makes the first call fire. The previous object is marked exited before the new
    // one is marked entered.
    if (currentPosition != position) {
      currentPosition = position;

      if (currentObject != null && currentObject instanceof EnteredPagerFragment) {
        ((EnteredPagerFragment)currentObject).markExited();
      }

      currentObject = object;

      if (currentObject instanceof EnteredPagerFragment) {
        ((EnteredPagerFragment)currentObject).markEntered();
      }
    }
  }

  protected EnteredFragmentStatePagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }
}
