/*
 * Shows a full-screen pager of gallery images and routes share and close actions through a view
 * model. onCreate restores the image list, audience and start page from the intent extras, builds
 * the view model and pager adapter, then applies the layout for the current orientation. In
 * portrait the navigation bar carries the share and Fettich controls; in landscape it is hidden
 * and two standalone buttons take its place. onStartHook wires both sets of controls: share clicks
 * send the current page index to the view model, whose intent output is started as an activity,
 * and both close paths end in finish().
 */
package de.rensavo.matchday.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.LocaleContextWrapper;
import de.rensavo.matchday.adapter.GalleryDetailsPagerAdapter;
import de.rensavo.matchday.models.extras.GalleryDetailsActivityExtras;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.view.navigationBar.NavigationBarViewGalleryDetails;
import de.rensavo.matchday.viewmodels.poelerei.GalleryDetailsActivityViewModel;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxAppCompatActivity;

import icepick.Icepick;

import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;

public class GalleryDetailsActivity extends RxAppCompatActivity {

  @BindView(R.id.galleryDetailsViewPager)
  ViewPager mViewPager;

  @BindView(R.id.navigationBarGalleryDetails)
  protected NavigationBarViewGalleryDetails mNavigationBar;
  @BindView(R.id.navigationBarFettichButtonLandscape)
  protected Button mFettichButtonLandscape;
  @BindView(R.id.navigationBarShareButtonLandscape)
  protected ImageButton mShareButtonLandscape;

  private GalleryDetailsActivityViewModel viewModel;

  /**
   * Exactly one of the navigation bar or the two landscape buttons is visible at a time, so each
   * branch must set all three views.
   */
  private void applyOrientationLayout(Configuration newConfig) {
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      mNavigationBar.setVisibility(View.GONE);
      mFettichButtonLandscape.setVisibility(View.VISIBLE);
      mShareButtonLandscape.setVisibility(View.VISIBLE);
    } else {
      mNavigationBar.setVisibility(View.VISIBLE);
      mFettichButtonLandscape.setVisibility(View.GONE);
      mShareButtonLandscape.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onStartHook() {
    // The click is turned into the pager's index at click time, for example 3 when the fourth
    // image is shown, and fed to positionInput; the navigation bar's share stream below does the
    // same, and each subscription is bound to the activity lifecycle.
    ViewObservable.clicks(mShareButtonLandscape)
        .map((OnClickEvent event) -> mViewPager.getCurrentItem())
        .compose(RxLifecycle.bindActivity(lifecycle()))
        .subscribe(viewModel.positionInput::onNext, throwable -> L.e(throwable,
            "onBindObservables: "));
    mNavigationBar.shareClicks
        .map(event -> mViewPager.getCurrentItem())
        .compose(RxLifecycle.bindActivity(lifecycle()))
        .subscribe(viewModel.positionInput::onNext, throwable -> L.e(throwable,
            "onBindObservables: "));

    viewModel.intentOutput
        .compose(RxLifecycle.bindActivity(lifecycle()))
        .subscribe(this::startActivity, throwable -> L.e(throwable, "onBindObservables: "));
    // The landscape Fettich button finishes directly, while the navigation bar's Fettich click
    // goes through closeInput and only finishes once closeOutput emits.
    ViewObservable.clicks(mFettichButtonLandscape)
        .compose(RxLifecycle.bindActivity(lifecycle()))
        .subscribe((Void) -> this.finish(), throwable -> L.e(throwable, "onBindObservables: "));
    mNavigationBar.fettichClicks
        .compose(RxLifecycle.bindActivity(lifecycle()))
        .subscribe(viewModel.closeInput::onNext, throwable -> L.e(throwable, "onBindObservables: "));
    viewModel.closeOutput
        .compose(RxLifecycle.bindActivity(lifecycle()))
        .subscribe((Void) -> this.finish(), throwable -> L.e(throwable, "onBindObservables: "));
  }

  @Override
  protected Context wrapContext(Context base) {
    return LocaleContextWrapper.wrap(base,
        new UserPreferences(base).getApplicationLanguage());
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    applyOrientationLayout(newConfig);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.md_activity_gallery_details);

    ButterKnife.bind(this);

    GalleryDetailsActivityExtras extras = new GalleryDetailsActivityExtras();

    // Icepick copies the launching intent's extras into the fields of extras; the view model and
    // adapter below both read galleryImages from it.
    Icepick.restoreInstanceState(extras, getIntent().getExtras());

    viewModel = new GalleryDetailsActivityViewModel(this, extras.galleryImages);

    mViewPager.setAdapter(new GalleryDetailsPagerAdapter(getSupportFragmentManager(),
        extras.galleryImages,
        extras.audience,
        getApplicationContext(),
        mViewPager
    ));

    // Passing false jumps to the start page without a scroll animation.
    mViewPager.setCurrentItem(extras.currentPosition, false);

    // Applied at creation because onConfigurationChanged is not called for the initial
    // orientation.
    applyOrientationLayout(getResources().getConfiguration());
  }
}
