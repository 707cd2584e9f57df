/*
 * Binds three views from the inflated layout into MainActivity fields after the base binding has
 * bound its own, and unbind clears them before handing back to the base class. Each binding object
 * can be unbound only once.
 */
package de.rensavo.bvbandroid.bvb.activities;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.MatchCarousel;
import de.rensavo.common.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout and the field types must stay in step.
    target.mMatchCarousel = Utils.findRequiredViewAsType(source, R.id.matchCarouselView, "field 'mMatchCarousel'", MatchCarousel.class);
    target.mSharingFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fabShareIcon, "field 'mSharingFloatingActionButton'", FloatingActionButton.class);
    target.mMainAppbar = Utils.findRequiredView(source, R.id.mainAppbar, "field 'mMainAppbar'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target reference doubles as the bound flag, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMatchCarousel = null;
    target.mSharingFloatingActionButton = null;
    target.mMainAppbar = null;

    // The own fields are cleared first, then the base class clears the fields it bound.
    super.unbind();
  }
}
