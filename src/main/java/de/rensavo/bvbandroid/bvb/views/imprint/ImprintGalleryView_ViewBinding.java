/*
 * Binds the gallery's view pager and page indicator by id into ImprintGalleryView and throws when
 * either view is missing or has the wrong type. unbind clears the target first and then nulls both
 * fields, so a second call throws.
 */
package de.rensavo.bvbandroid.bvb.views.imprint;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.ViewPagerIndicator;

public class ImprintGalleryView_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private ImprintGalleryView target;

  @UiThread
  public ImprintGalleryView_ViewBinding(ImprintGalleryView target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.imprintGalleryViewPager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.imprintGalleryViewPagerIndicator, "field 'mViewPagerIndicator'", ViewPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImprintGalleryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mViewPagerIndicator = null;
  }
}
