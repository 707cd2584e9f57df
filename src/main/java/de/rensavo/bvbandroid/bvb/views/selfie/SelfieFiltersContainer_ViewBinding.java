/*
 * Sets a SelfieFiltersContainer's pager and dot indicator fields from the source view by id, and
 * requires both to exist with the expected types. unbind nulls both fields and can run only once.
 */
package de.rensavo.bvbandroid.bvb.views.selfie;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.DotPagerIndicator;

public class SelfieFiltersContainer_ViewBinding implements Unbinder {
  private SelfieFiltersContainer target;

  @UiThread
  public SelfieFiltersContainer_ViewBinding(SelfieFiltersContainer target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.selfieFilterPager, "field 'viewPager'", ViewPager.class);
    target.pagingIndicator = Utils.findRequiredViewAsType(source, R.id.selfieFilterIndicator, "field 'pagingIndicator'", DotPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfieFiltersContainer target = this.target;
    // Clearing target first makes any second call throw, so it is clear when bindings have already
    // been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pagingIndicator = null;
  }
}
