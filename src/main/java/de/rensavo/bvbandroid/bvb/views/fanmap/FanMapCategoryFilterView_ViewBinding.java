/*
 * Binds and releases the eight category switches of FanMapCategoryFilterView. The constructor
 * looks up each switch by id inside the given source view and assigns it to the matching field of
 * the target; findRequiredViewAsType throws when an id is missing or the view is not a Switch.
 * unbind clears the target reference first and then nulls every switch field, so a second call
 * hits the null check and throws.
 */
package de.rensavo.bvbandroid.bvb.views.fanmap;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class FanMapCategoryFilterView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks the binding as cleared.
   */
  private FanMapCategoryFilterView target;

  @UiThread
  public FanMapCategoryFilterView_ViewBinding(FanMapCategoryFilterView target, View source) {
    this.target = target;

    target.fanShopSwitch = Utils.findRequiredViewAsType(source, R.id.switch_bvb_fanshop, "field 'fanShopSwitch'", Switch.class);
    target.parkAndRideSwitch = Utils.findRequiredViewAsType(source, R.id.switch_park_and_ride, "field 'parkAndRideSwitch'", Switch.class);
    target.parkingSwitch = Utils.findRequiredViewAsType(source, R.id.switch_parking, "field 'parkingSwitch'", Switch.class);
    target.subwaySwitch = Utils.findRequiredViewAsType(source, R.id.switch_subway, "field 'subwaySwitch'", Switch.class);
    target.publicSpaceSwitch = Utils.findRequiredViewAsType(source, R.id.switch_public_space, "field 'publicSpaceSwitch'", Switch.class);
    target.stadiumSwitch = Utils.findRequiredViewAsType(source, R.id.switch_stadium, "field 'stadiumSwitch'", Switch.class);
    target.fanclubSwitch = Utils.findRequiredViewAsType(source, R.id.switch_bvb_fanclub, "field 'fanclubSwitch'", Switch.class);
    target.eventSwitch = Utils.findRequiredViewAsType(source, R.id.switch_bvb_event, "field 'eventSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FanMapCategoryFilterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fanShopSwitch = null;
    target.parkAndRideSwitch = null;
    target.parkingSwitch = null;
    target.subwaySwitch = null;
    target.publicSpaceSwitch = null;
    target.stadiumSwitch = null;
    target.fanclubSwitch = null;
    target.eventSwitch = null;
  }
}
