/*
 * Wires the two header buttons found under the source view to onFilterClicked and
 * onViewTypeClicked. It keeps both views so unbind can remove their listeners. Both use debouncing
 * listeners, which drop a click that follows another too quickly.
 */
package de.rensavo.bvbandroid.bvb.views.calendar;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class CalendarSettingsHeaderView_ViewBinding implements Unbinder {
  private CalendarSettingsHeaderView target;

  private View filterView;

  private View viewTypeView;

  @UiThread
  public CalendarSettingsHeaderView_ViewBinding(final CalendarSettingsHeaderView target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.calendarSettingsHeaderFilter, "method 'onFilterClicked'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendarSettingsHeaderViewType, "method 'onViewTypeClicked'");
    viewTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is cast to ImageView before the call, so the view-type button must be
        // an ImageView or the click throws.
        target.onViewTypeClicked(Utils.castParam(v, "doClick", 0, "onViewTypeClicked", 0, ImageView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws. The first drops the target and detaches both click listeners, so the
    // header can no longer be reached from the buttons.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    filterView.setOnClickListener(null);
    filterView = null;
    viewTypeView.setOnClickListener(null);
    viewTypeView = null;
  }
}
