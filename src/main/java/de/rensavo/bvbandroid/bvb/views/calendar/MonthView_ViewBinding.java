/*
 * Looks up the weekday header under the source view and stores it in MonthView's mWeekdays,
 * clearing it again on unbind. A missing or wrongly typed view makes the constructor throw.
 */
package de.rensavo.bvbandroid.bvb.views.calendar;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class MonthView_ViewBinding implements Unbinder {
  private MonthView target;

  @UiThread
  public MonthView_ViewBinding(MonthView target, View source) {
    this.target = target;

    target.mWeekdays = Utils.findRequiredViewAsType(source, R.id.monthViewWeekdays, "field 'mWeekdays'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthView target = this.target;
    // A second unbind throws, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeekdays = null;
  }
}
