/*
 * Finds the four views the fragment uses by their ids in the inflated root and assigns them to its
 * fields, failing when one is missing or has the wrong type. The constructor calls the parent
 * binding first. unbind nulls these fields before the parent clears its own, and it may run only
 * once per binding.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.CompassNavigationView;

public class TopNewsFragment_ViewBinding extends ContentFragment_ViewBinding {
  private TopNewsFragment target;

  @UiThread
  public TopNewsFragment_ViewBinding(TopNewsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTopNewsSpace = Utils.findRequiredView(source, R.id.topNewsTopSpace, "field 'mTopNewsSpace'");
    target.mTopNewsCompassNavigation = Utils.findRequiredViewAsType(source, R.id.topNewsCompassNavigation, "field 'mTopNewsCompassNavigation'", CompassNavigationView.class);
    target.mTopNewsViewPager = Utils.findRequiredViewAsType(source, R.id.topNewsPager, "field 'mTopNewsViewPager'", ViewPager.class);
    target.loadingErrorTextView = Utils.findRequiredViewAsType(source, R.id.loadingErrorTextView, "field 'loadingErrorTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TopNewsFragment target = this.target;
    // The target is cleared on the first call, so a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopNewsSpace = null;
    target.mTopNewsCompassNavigation = null;
    target.mTopNewsViewPager = null;
    target.loadingErrorTextView = null;

    super.unbind();
  }
}
