/*
 * Finds the container and the pager in the inflated layout by id and assigns them to the
 * fragment's fields, failing if either is missing or of the wrong type. unbind clears those fields
 * again and may run only once per binding.
 */
package de.rensavo.bvbandroid.bvb.fragments.squad;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;

public class SquadDetailsFragment_ViewBinding extends ContentFragment_ViewBinding {
  private SquadDetailsFragment target;

  @UiThread
  public SquadDetailsFragment_ViewBinding(SquadDetailsFragment target, View source) {
    super(target, source);
    this.target = target;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.squadDetailsPager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SquadDetailsFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mContainer = null;
    target.mPager = null;
    super.unbind();
  }
}
