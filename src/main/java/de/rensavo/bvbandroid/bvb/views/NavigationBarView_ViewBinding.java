/*
 * Connects NavigationBarView's annotated fields to views of its inflated layout: the constructor
 * looks up each required child by id, checks its type and assigns the field, then reads the right
 * margin dimension from resources. ButterKnife.bind in NavigationBarView's constructor creates it,
 * and unbind clears the view fields again.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class NavigationBarView_ViewBinding implements Unbinder {
  private NavigationBarView target;

  @UiThread
  public NavigationBarView_ViewBinding(NavigationBarView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // is used in that message.
    target.mCustomContainerView = Utils.findRequiredViewAsType(source, R.id.navigationBarCustomContainer, "field 'mCustomContainerView'", ViewGroup.class);
    target.mNetRadioButton = Utils.findRequiredViewAsType(source, R.id.netRadioButton, "field 'mNetRadioButton'", ImageButton.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.navigationTitle, "field 'mLabel'", TextView.class);
    target.mProfileButton = Utils.findRequiredViewAsType(source, R.id.profileButton, "field 'mProfileButton'", ImageButton.class);
    target.mPresentedBy1and1 = Utils.findRequiredView(source, R.id.navigation_presented_by_1and1, "field 'mPresentedBy1and1'");
    target.mPresentedBy1and1Text = Utils.findRequiredViewAsType(source, R.id.navigation_presented_by_1and1_text, "field 'mPresentedBy1and1Text'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.m1and1LogoMarginRight = res.getDimensionPixelSize(R.dimen.one_and_one_icon_margin_right_navigation_bar);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationBarView target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Only view fields are cleared; m1and1LogoMarginRight, an int, keeps its value.
    target.mCustomContainerView = null;
    target.mNetRadioButton = null;
    target.mLabel = null;
    target.mProfileButton = null;
    target.mPresentedBy1and1 = null;
    target.mPresentedBy1and1Text = null;
  }
}
