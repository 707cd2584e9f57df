/*
 * Looks up the pager and both buttons in MatchCarousel's layout, stores them in its fields and
 * routes button clicks to onPreviousMatchButtonTapped and onNextMatchButtonTapped. The button
 * views are also kept here so unbind can detach their click listeners after the target's fields
 * are nulled.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class MatchCarousel_ViewBinding implements Unbinder {
  private MatchCarousel target;

  private View previousButtonView;

  private View nextButtonView;

  @UiThread
  public MatchCarousel_ViewBinding(final MatchCarousel target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.newsMatchCarouselViewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.newsMatchCarouselBtnPrevious, "field 'mBtnPrevItem' and method 'onPreviousMatchButtonTapped'");
    target.mBtnPrevItem = view;
    previousButtonView = view;
    // The debouncing listener ignores further clicks until the current one is processed, so a
    // rapid double tap steps only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousMatchButtonTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.newsMatchCarouselBtnNext, "field 'mBtnNextItem' and method 'onNextMatchButtonTapped'");
    target.mBtnNextItem = view;
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextMatchButtonTapped();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchCarousel target = this.target;
    // One-shot: target is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBtnPrevItem = null;
    target.mBtnNextItem = null;

    // The click listeners hold the target, so removing them drops those references along with the
    // fields.
    previousButtonView.setOnClickListener(null);
    previousButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
