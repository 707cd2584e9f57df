/*
 * Assigns FanMapFragment's six view fields from the inflated layout and clears them again on
 * unbind. The constructor first lets the superclass bind its own views, then looks up each view by
 * ID; findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package de.rensavo.bvbandroid.bvb.fragments.map;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;
import de.rensavo.bvbandroid.bvb.views.fanmap.FanMapCategoryFilterView;
import de.rensavo.matchday.view.TouchEventGrabberLayout;

public class FanMapFragment_ViewBinding extends ContentFragment_ViewBinding {
  private FanMapFragment target;

  @UiThread
  public FanMapFragment_ViewBinding(FanMapFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTouchEventGrabberLayout = Utils.findRequiredViewAsType(source, R.id.touchEventGrabber, "field 'mTouchEventGrabberLayout'", TouchEventGrabberLayout.class);
    target.mSwitchMapTypeButton = Utils.findRequiredViewAsType(source, R.id.btnSwitchMapType, "field 'mSwitchMapTypeButton'", ImageButton.class);
    target.mFilterByCategoryButton = Utils.findRequiredViewAsType(source, R.id.btnFilterByCategory, "field 'mFilterByCategoryButton'", ImageButton.class);
    target.mMyLocationButton = Utils.findRequiredViewAsType(source, R.id.btnMyLocation, "field 'mMyLocationButton'", ImageButton.class);
    target.mStadiumButton = Utils.findRequiredViewAsType(source, R.id.btnStadium, "field 'mStadiumButton'", ImageButton.class);
    target.mFilterView = Utils.findRequiredViewAsType(source, R.id.filterView, "field 'mFilterView'", FanMapCategoryFilterView.class);
  }

  @Override
  public void unbind() {
    FanMapFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTouchEventGrabberLayout = null;
    target.mSwitchMapTypeButton = null;
    target.mFilterByCategoryButton = null;
    target.mMyLocationButton = null;
    target.mStadiumButton = null;
    target.mFilterView = null;

    // Superclass bindings are released only after this class's fields are cleared.
    super.unbind();
  }
}
