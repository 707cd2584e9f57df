/*
 * Connects SelfieActivity to its layout by storing the camera, filter and review views in the
 * activity's fields and pixel margins from two dimension resources. It also routes six clickable
 * views through debounced listeners to the activity's handlers. Each clickable view is also kept
 * in a field of this binding, so unbind can detach its listener after the activity's fields have
 * been nulled. Calling unbind twice throws.
 */
package de.rensavo.bvbandroid.bvb.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.NonSwipeViewPager;
import de.rensavo.bvbandroid.bvb.views.selfie.SelfieFiltersContainer;

import io.fotoapparat.view.CameraView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class SelfieActivity_ViewBinding implements Unbinder {
  private SelfieActivity target;

  /**
   * This and the five fields below are the only handles unbind has for removing click listeners,
   * because the activity fields are cleared first.
   */
  private View shutterView;

  private View switchCameraView;

  private View storeSelfieView;

  private View shareSelfieView;

  /**
   * The cancel and filter-toggle views have no activity field, so these two fields are their only
   * stored reference.
   */
  private View cancelView;

  private View filterToggleView;

  @UiThread
  public SelfieActivity_ViewBinding(SelfieActivity target, View source) {
    this.target = target;

    target.selfieButtonsContainer = Utils.findRequiredViewAsType(source, R.id.selfieButtonsContainer, "field 'selfieButtonsContainer'", ViewGroup.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    View view;
    // The description names both the field and the handler and appears in the exception thrown
    // when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btnTakeSelfie, "field 'shutterButton' and method 'onTakeSelfieTapped'");
    target.shutterButton = view;
    shutterView = view;
    // ButterKnife's debouncing listener filters rapid repeated taps before forwarding, which keeps
    // a double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakeSelfieTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSwitchCameras, "field 'switchCameraBtn' and method 'onSwitchCamerasTapped'");
    target.switchCameraBtn = view;
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchCamerasTapped();
      }
    });
    target.btnSwitchFlashMode = Utils.findRequiredViewAsType(source, R.id.btnFlash, "field 'btnSwitchFlashMode'", ToggleButton.class);
    target.selfieFilterPager = Utils.findRequiredViewAsType(source, R.id.selfieFilterPager, "field 'selfieFilterPager'", NonSwipeViewPager.class);
    target.preFiltersContainer = Utils.findRequiredViewAsType(source, R.id.selfieFiltersContainer, "field 'preFiltersContainer'", SelfieFiltersContainer.class);
    target.reviewButtonsContainer = Utils.findRequiredViewAsType(source, R.id.reviewButtonsContainer, "field 'reviewButtonsContainer'", ViewGroup.class);
    target.selfieProgressBar = Utils.findRequiredView(source, R.id.selfieProgressBar, "field 'selfieProgressBar'");
    target.gpuSelfieImageView = Utils.findRequiredViewAsType(source, R.id.imgSelfie, "field 'gpuSelfieImageView'", GPUImageView.class);
    // The plain View is kept for the listener, while castView checks that the same view is an
    // ImageView before it goes into the typed field.
    view = Utils.findRequiredView(source, R.id.storeSelfieBtn, "field 'storeSelfieBtn' and method 'onStoreSelfieTapped'");
    target.storeSelfieBtn = Utils.castView(view, R.id.storeSelfieBtn, "field 'storeSelfieBtn'", ImageView.class);
    storeSelfieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStoreSelfieTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareSelfie, "field 'shareSelfieBtn' and method 'onShareSelfieTapped'");
    target.shareSelfieBtn = Utils.castView(view, R.id.btnShareSelfie, "field 'shareSelfieBtn'", ImageView.class);
    shareSelfieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareSelfieTapped();
      }
    });
    target.postFiltersRecycler = Utils.findRequiredViewAsType(source, R.id.filtersRecycler, "field 'postFiltersRecycler'", RecyclerView.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottomContainer, "field 'bottomContainer'", ViewGroup.class);
    target.filterSeekbar = Utils.findRequiredViewAsType(source, R.id.filterSeekbar, "field 'filterSeekbar'", SeekBar.class);
    // Only the click handler is bound here, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFilterToggle, "method 'onFilterToggleClicked'");
    filterToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterToggleClicked();
      }
    });

    // getDimensionPixelSize converts each dimension to whole pixels for the current screen; for
    // example, 16dp at density 2.0 gives 32.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.selfieBottomContainerMargin = res.getDimensionPixelSize(R.dimen.selfieFilterSemiExpandedMargin);
    target.selfieFilterFullExpandedMargin = res.getDimensionPixelSize(R.dimen.selfieFilterFullExpandedMargin);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfieActivity target = this.target;
    // Same once-only guard as the other bindings: the target reference marks whether binding is
    // still active.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selfieButtonsContainer = null;
    target.cameraView = null;
    target.shutterButton = null;
    target.switchCameraBtn = null;
    target.btnSwitchFlashMode = null;
    target.selfieFilterPager = null;
    target.preFiltersContainer = null;
    target.reviewButtonsContainer = null;
    target.selfieProgressBar = null;
    target.gpuSelfieImageView = null;
    target.storeSelfieBtn = null;
    target.shareSelfieBtn = null;
    target.postFiltersRecycler = null;
    target.bottomContainer = null;
    target.filterSeekbar = null;

    // The anonymous listeners hold the activity, so removing them stops the views from keeping it
    // reachable.
    shutterView.setOnClickListener(null);
    shutterView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    storeSelfieView.setOnClickListener(null);
    storeSelfieView = null;
    shareSelfieView.setOnClickListener(null);
    shareSelfieView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    filterToggleView.setOnClickListener(null);
    filterToggleView = null;
  }
}
