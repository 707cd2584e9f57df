/*
 * Assigns MatchDayNavigationBar's two arrow image views, title and subtitle, and sends clicks on
 * the arrows to previousArrowClicked and nextArrowClicked. The two arrow views are also kept in
 * this object's own fields, so unbind can still remove their click listeners after it has nulled
 * the target's fields.
 */
package de.rensavo.bvbandroid.bvb.views.matchDay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class MatchDayNavigationBar_ViewBinding implements Unbinder {
  private MatchDayNavigationBar target;

  /**
   * Held here because unbind clears the target's fields first but still needs these views to
   * detach the listeners.
   */
  private View previousArrowView;
  private View nextArrowView;

  @UiThread
  public MatchDayNavigationBar_ViewBinding(final MatchDayNavigationBar target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate steps so the same view reference can also get a click listener;
    // a missing id or wrong type throws with this description in the message.
    view = Utils.findRequiredView(source, R.id.matchDayNextPreviousImageView, "field 'mPreviousArrow' and method 'previousArrowClicked'");
    target.mPreviousArrow = Utils.castView(view, R.id.matchDayNextPreviousImageView, "field 'mPreviousArrow'", ImageView.class);
    previousArrowView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap moves the
    // position only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.matchDayNextArrowImageView, "field 'mNextArrow' and method 'nextArrowClicked'");
    target.mNextArrow = Utils.castView(view, R.id.matchDayNextArrowImageView, "field 'mNextArrow'", ImageView.class);
    nextArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextArrowClicked();
      }
    });
    // The titles need no click handling, so a combined lookup-and-cast is enough.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.matchDayTitleView, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.matchDaySubTitleView, "field 'mSubtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchDayNavigationBar target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviousArrow = null;
    target.mNextArrow = null;
    target.mTitle = null;
    target.mSubtitle = null;

    // Detaching the listeners keeps later clicks from reaching the target, whose fields are
    // already null at this point.
    previousArrowView.setOnClickListener(null);
    previousArrowView = null;
    nextArrowView.setOnClickListener(null);
    nextArrowView = null;
  }
}
