/*
 * Binds the three month navigation labels into MonthNavigationView's fields. Clicks on the
 * previous and next labels go to onPreviousClicked and onNextClicked through debouncing listeners,
 * which ignore a click that follows another too quickly. The clickable views are kept so unbind
 * can detach their listeners.
 */
package de.rensavo.bvbandroid.bvb.views.calendar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class MonthNavigationView_ViewBinding implements Unbinder {
  private MonthNavigationView target;

  private View previousView;

  private View nextView;

  @UiThread
  public MonthNavigationView_ViewBinding(final MonthNavigationView target, View source) {
    this.target = target;

    View view;
    // A missing view makes findRequiredView throw; a view of the wrong type makes castView throw.
    view = Utils.findRequiredView(source, R.id.monthNavigationViewPrevious, "field 'mPrevious' and method 'onPreviousClicked'");
    target.mPrevious = Utils.castView(view, R.id.monthNavigationViewPrevious, "field 'mPrevious'", TextView.class);
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousClicked();
      }
    });
    // The middle label only gets a field; it has no click handler.
    target.mCurrent = Utils.findRequiredViewAsType(source, R.id.monthNavigationViewCurrent, "field 'mCurrent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.monthNavigationViewNext, "field 'mNext' and method 'onNextClicked'");
    target.mNext = Utils.castView(view, R.id.monthNavigationViewNext, "field 'mNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthNavigationView target = this.target;
    // Calling unbind twice throws. The first call nulls all three label fields on the view and
    // removes both click listeners, so the view's handlers can no longer be reached from the
    // labels.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrevious = null;
    target.mCurrent = null;
    target.mNext = null;

    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
