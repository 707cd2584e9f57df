/*
 * Fills StatisticsListItemView's three text fields and its progress bar from the children under
 * source, and nulls them in unbind. The constructor stops at the first id that is missing or has
 * the wrong class. A single instance can be unbound only once.
 */
package de.rensavo.bvbandroid.bvb.views.statistics;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class StatisticsListItemView_ViewBinding implements Unbinder {
  private StatisticsListItemView target;

  @UiThread
  public StatisticsListItemView_ViewBinding(StatisticsListItemView target, View source) {
    this.target = target;

    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.statisticsHeadlineView, "field 'mContentTextView'", TextView.class);
    target.mHomeValueTextView = Utils.findRequiredViewAsType(source, R.id.statisticsHomeValue, "field 'mHomeValueTextView'", TextView.class);
    // The statisticsTopValueIndicator id must be a ProgressBar. Any other class makes this call
    // throw IllegalStateException.
    target.mHomeValueIndicatorView = Utils.findRequiredViewAsType(source, R.id.statisticsTopValueIndicator, "field 'mHomeValueIndicatorView'", ProgressBar.class);
    target.mAwayValueTextView = Utils.findRequiredViewAsType(source, R.id.statisticsAwayValue, "field 'mAwayValueTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsListItemView target = this.target;
    // Once target is set to null, any further unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTextView = null;
    target.mHomeValueTextView = null;
    target.mHomeValueIndicatorView = null;
    target.mAwayValueTextView = null;
  }
}
