package de.rensavo.matchday.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.matchday.view.navigationBar.NavigationBarViewGalleryDetails;

/**
 * Looks up the four views of GalleryDetailsActivity in a given root view and stores them in its
 * fields, and unbind() nulls them again. Each lookup names the field it fills, and that name
 * appears in the exception raised when the id is missing or the view has another type. unbind()
 * may run once only: a second call throws.
 */
public class GalleryDetailsActivity_ViewBinding implements Unbinder {
  private GalleryDetailsActivity activity;

  @UiThread
  public GalleryDetailsActivity_ViewBinding(GalleryDetailsActivity target, View source) {
    this.activity = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.galleryDetailsViewPager, "field 'mViewPager'", ViewPager.class);
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBarGalleryDetails, "field 'mNavigationBar'", NavigationBarViewGalleryDetails.class);
    target.mFettichButtonLandscape = Utils.findRequiredViewAsType(source, R.id.navigationBarFettichButtonLandscape, "field 'mFettichButtonLandscape'", Button.class);
    target.mShareButtonLandscape = Utils.findRequiredViewAsType(source, R.id.navigationBarShareButtonLandscape, "field 'mShareButtonLandscape'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is cleared right after the check, so a repeated call takes the throwing branch
    // instead of nulling the fields twice.
    GalleryDetailsActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.activity = null;

    target.mViewPager = null;
    target.mNavigationBar = null;
    target.mFettichButtonLandscape = null;
    target.mShareButtonLandscape = null;
  }
}
