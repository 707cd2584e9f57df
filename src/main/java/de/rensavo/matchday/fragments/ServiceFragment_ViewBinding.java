/*
 * Butter Knife binding for ServiceFragment: the constructor assigns the view pager and the
 * optional ad banner from the inflated layout to the fragment, and unbind nulls them before
 * clearing the superclass bindings.
 */
package de.rensavo.matchday.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;

public class ServiceFragment_ViewBinding extends ContentFragment_ViewBinding {
  private ServiceFragment target;

  @UiThread
  public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
    super(target, source);
    this.target = target;

    // A layout without servicePager makes this lookup throw. A layout without adBanner just leaves
    // mBannerView null, which is why the fragment null-checks the banner.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.servicePager, "field 'mViewPager'", ViewPager.class);
    target.mBannerView = Utils.findOptionalViewAsType(source, R.id.adBanner, "field 'mBannerView'", AdBannerView.class);
  }

  @Override
  public void unbind() {
    ServiceFragment target = this.target;
    // unbind works only once, because the first call clears target and any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBannerView = null;

    super.unbind();
  }
}
