/*
 * Binds the five view fields of a LiveTickerGeneralInfoListItemView to views found by id under a
 * source view, and sets them back to null on unbind. Four lookups also check the view's type. The
 * divider is taken as a plain View, so any view type under that id is accepted.
 */
package de.rensavo.bvbandroid.bvb.views.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class LiveTickerGeneralInfoListItemView_ViewBinding implements Unbinder {
  private LiveTickerGeneralInfoListItemView target;

  @UiThread
  public LiveTickerGeneralInfoListItemView_ViewBinding(LiveTickerGeneralInfoListItemView target, View source) {
    this.target = target;

    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.liveTickerGeneralInfoListItemContentTextView, "field 'mContentTextView'", TextView.class);
    target.mMinutesTextView = Utils.findRequiredViewAsType(source, R.id.liveTickerTimeTextView, "field 'mMinutesTextView'", TextView.class);
    target.mEventImage = Utils.findRequiredViewAsType(source, R.id.eventImage, "field 'mEventImage'", ImageView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'mContentContainer'", LinearLayout.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTickerGeneralInfoListItemView target = this.target;
    // A binding unbinds only once. target is read, checked and cleared before the fields, so a
    // second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTextView = null;
    target.mMinutesTextView = null;
    target.mEventImage = null;
    target.mContentContainer = null;
    target.mDivider = null;
  }
}
