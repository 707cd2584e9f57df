/*
 * Connects the views of a BaseActivity layout to the activity's fields, and later clears them. The
 * constructor looks up each view by id in the given root view and writes it straight into an
 * activity field. Views the layout must contain use required lookups, and views it may lack use
 * optional lookups. unbind sets every one of those fields to null, so the activity stops
 * referencing the views. The binding holds the activity only until the first unbind, and a second
 * unbind throws.
 */
package de.rensavo.common;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;

public class BaseActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private BaseActivity activity;

  /**
   * Runs on the UI thread. The view argument is the root that every id below is searched in.
   */
  @UiThread
  public BaseActivity_ViewBinding(BaseActivity activity, View view) {
    this.activity = activity;

    // An optional lookup leaves the field null when no view has that id. mCloseDrawerButton,
    // mDrawerLayout, mNavigationListView and mDrawerButtonMain therefore need null checks wherever
    // they are used.
    activity.mCloseDrawerButton = Utils.findOptionalViewAsType(view, R.id.closeDrawerButton, "field 'mCloseDrawerButton'", ImageView.class);
    activity.mDrawerLayout = Utils.findOptionalViewAsType(view, R.id.navigationDrawer, "field 'mDrawerLayout'", DrawerLayout.class);
    activity.mNavigationListView = Utils.findOptionalViewAsType(view, R.id.navigationListView, "field 'mNavigationListView'", RecyclerView.class);
    // A required lookup throws when the id is absent or the view has another type. Any layout used
    // with BaseActivity must therefore contain every view bound this way.
    activity.mNavigationBarView = Utils.findRequiredViewAsType(view, R.id.navigationBar, "field 'mNavigationBarView'",
        NavigationBarView.class);
    activity.mDrawerNavigationBarView = Utils.findRequiredViewAsType(view, R.id.drawerNavigationBar, "field 'mDrawerNavigationBarView'",
        NavigationBarView.class);
    activity.mCoordinatorLayout = Utils.findRequiredViewAsType(view, R.id.mainCoordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    activity.mAppBarLayout = Utils.findRequiredViewAsType(view, R.id.mainAppbar, "field 'mAppBarLayout'", AppBarLayout.class);
    activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // A plain findViewById with no type or presence check, so this field is null when the view is
    // missing.
    activity.mCollapsingNavBarExtra = view.findViewById(R.id.collapsingNavBarExtra);
    activity.mBannerView = Utils.findRequiredViewAsType(view, R.id.adBanner, "field 'mBannerView'", AdBannerView.class);
    activity.mDrawerButtonMain = Utils.findOptionalViewAsType(view, R.id.closeDrawerButtonMain, "field 'mDrawerButtonMain'", ImageView.class);
    activity.mContentScrollView = Utils.findRequiredViewAsType(view, R.id.contentScrollView, "field 'mContentScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity activity = this.activity;
    if (activity == null) {
      // Fails loudly on a second call instead of silently doing nothing.
      throw new IllegalStateException("Bindings already cleared.");
    }

    // The reference is cleared before the fields, so the guard above trips on every later call.
    this.activity = null;

    activity.mCloseDrawerButton = null;
    activity.mDrawerLayout = null;
    activity.mNavigationListView = null;
    activity.mNavigationBarView = null;
    activity.mDrawerNavigationBarView = null;
    activity.mCoordinatorLayout = null;
    activity.mAppBarLayout = null;
    activity.mToolbar = null;
    activity.mCollapsingNavBarExtra = null;
    activity.mBannerView = null;
    activity.mDrawerButtonMain = null;
    activity.mContentScrollView = null;
  }
}
