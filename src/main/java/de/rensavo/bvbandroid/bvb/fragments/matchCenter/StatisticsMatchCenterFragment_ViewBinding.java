/*
 * Wires StatisticsMatchCenterFragment's arrow and title views and routes arrow clicks to
 * onPreviousClicked and onNextClicked. unbind reverses this: it nulls the fragment's fields,
 * detaches the click listeners and then lets the parent binding release its own views. Calling
 * unbind twice throws.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;

public class StatisticsMatchCenterFragment_ViewBinding extends ContentFragment_ViewBinding {
  private StatisticsMatchCenterFragment target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was set on.
   */
  private View previousView;

  private View nextView;

  @UiThread
  public StatisticsMatchCenterFragment_ViewBinding(final StatisticsMatchCenterFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.statisticsNavigationPrevious, "field 'mNavigationPrevious' and method 'onPreviousClicked'");
    target.mNavigationPrevious = Utils.castView(view, R.id.statisticsNavigationPrevious, "field 'mNavigationPrevious'", ImageView.class);
    previousView = view;
    // The debouncing listener ignores clicks that arrive before the main thread has run its
    // re-enable step, so a quick double tap steps only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousClicked();
      }
    });
    target.mNavigationTitle = Utils.findRequiredViewAsType(source, R.id.statisticsNavigationTitle, "field 'mNavigationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.statisticsNavigationNext, "field 'mNavigationNext' and method 'onNextClicked'");
    target.mNavigationNext = Utils.castView(view, R.id.statisticsNavigationNext, "field 'mNavigationNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StatisticsMatchCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationPrevious = null;
    target.mNavigationTitle = null;
    target.mNavigationNext = null;

    // The listeners are removed so the views no longer call into the released fragment.
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    super.unbind();
  }
}
