/*
 * Runs a full-screen camera activity that takes a photo, crops it to the visible preview, lets the
 * user apply GPU filters, and then saves the result to the public Pictures folder or shares it.
 * The selfieState field drives the screen: transitionTo moves between states and, depending on the
 * old and new state, starts or stops the camera, swaps the shutter and review button sets, and
 * slides the bottom container. A capture runs takePicture, then cropPhotoToPreview, then
 * onSelfieRendered, which keeps the bitmap in selfieBitmap; review, filtering, saving and sharing
 * all read it from there. A GoogleApiClient connection and EventBus events publish the last known
 * location as a sticky LocationChangedEvent. onCreate must bind views and build the camera before
 * onResume first calls transitionTo.
 */
package de.rensavo.bvbandroid.bvb.activities;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.selfie.GPUImageFilterTools;
import de.rensavo.bvbandroid.bvb.adapter.selfie.PostFiltersAdapter;
import de.rensavo.bvbandroid.bvb.events.LocationChangedEvent;
import de.rensavo.bvbandroid.bvb.events.RequestLocationEvent;
import de.rensavo.bvbandroid.bvb.utils.LocaleContextWrapper;
import de.rensavo.bvbandroid.bvb.utils.SimpleAnimationListener;
import de.rensavo.bvbandroid.bvb.views.AndroidAnimationBuilder;
import de.rensavo.bvbandroid.bvb.views.NonSwipeViewPager;
import de.rensavo.bvbandroid.bvb.views.selfie.SelfieFiltersContainer;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.selfie.SelfieFilter;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxAppCompatActivity;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.preview.Frame;
import io.fotoapparat.preview.FrameProcessor;
import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.transformer.ResolutionTransformersKt;
import io.fotoapparat.selector.AspectRatioSelectorsKt;
import io.fotoapparat.selector.FlashSelectorsKt;
import io.fotoapparat.selector.FocusModeSelectorsKt;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.selector.PreviewFpsRangeSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.selector.SelectorsKt;
import io.fotoapparat.selector.SensorSensitivitySelectorsKt;
import io.fotoapparat.view.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements four listener interfaces so that pre-filter selection, Google API connection
 * callbacks and post-filter picks all arrive on this one instance, which the setup methods
 * register with each source.
 */
public class SelfieActivity extends RxAppCompatActivity
        implements SelfieFiltersContainer.FilterSelectedListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, PostFiltersAdapter.PostFilterPickedListener {

    /**
     * Both storeSelfieInGallery and createShareFile use this format at quality 80. The share
     * file's name comes from a string resource and is not derived from this format.
     */
    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Guards startCamera and stopCamera against a double start or stop. It changes only after
     * fotoapparat.start or stop returns, so an IllegalStateException leaves it unchanged.
     * applyFlashMode also reads it to decide whether to update the flash icon.
     */
    boolean cameraRunning;
    /**
     * All views below are bound by ButterKnife.bind in onCreate and are null until that call.
     */
    @BindView(R.id.selfieProgressBar)
    View selfieProgressBar;
    @BindView(R.id.reviewButtonsContainer)
    ViewGroup reviewButtonsContainer;
    @BindView(R.id.selfieButtonsContainer)
    ViewGroup selfieButtonsContainer;
    @BindView(R.id.storeSelfieBtn)
    ImageView storeSelfieBtn;
    @BindView(R.id.btnShareSelfie)
    ImageView shareSelfieBtn;
    @BindView(R.id.btnSwitchCameras)
    View switchCameraBtn;
    @BindView(R.id.btnFlash)
    ToggleButton btnSwitchFlashMode;
    @BindView(R.id.btnTakeSelfie)
    View shutterButton;
    @BindView(R.id.cameraView)
    CameraView cameraView;
    @BindView(R.id.selfieFilterPager)
    NonSwipeViewPager selfieFilterPager;
    @BindView(R.id.selfieFiltersContainer)
    SelfieFiltersContainer preFiltersContainer;
    @BindView(R.id.imgSelfie)
    GPUImageView gpuSelfieImageView;
    @BindView(R.id.filterSeekbar)
    SeekBar filterSeekbar;
    @BindView(R.id.filtersRecycler)
    RecyclerView postFiltersRecycler;
    @BindView(R.id.bottomContainer)
    ViewGroup bottomContainer;
    /**
     * Pixel offsets used as translationY targets for bottomContainer in the full and semi expanded
     * filter states.
     */
    @BindDimen(R.dimen.selfieFilterFullExpandedMargin)
    int selfieFilterFullExpandedMargin;
    /**
     * The semi-expanded dimension is stored under this name and is read by
     * moveBottomToSemiExpanded.
     */
    @BindDimen(R.dimen.selfieFilterSemiExpandedMargin)
    int selfieBottomContainerMargin;
    /**
     * Last flash choice from the toggle. reapplyFlashMode pushes it to the camera again each time
     * startCamera succeeds.
     */
    @NonNull
    Flash flashMode;
    /**
     * Stays null until a post filter is picked. The seekbar listener skips adjustment while it is
     * null.
     */
    @Nullable
    GPUImageFilterTools.FilterAdjuster filterAdjuster;
    PostFiltersAdapter postFiltersAdapter;
    /**
     * Built once in the constructor. It is passed only to fotoapparat.switchTo when lenses are
     * switched; the camera built by createCamera does not receive it.
     */
    private CameraConfiguration cameraConfiguration;
    /**
     * True while the front lens is active. cropPhotoToPreview mirrors captured photos when it is
     * set. createCamera, initCamera and onSwitchCamerasTapped write it.
     */
    private boolean frontCamera;
    private Fotoapparat fotoapparat;
    /**
     * Set to true only after the storage permission request succeeds. onStart and onStop start or
     * stop the camera only once it is set.
     */
    private boolean storagePermissionGranted;
    private LocationRequest locationRequest;
    /**
     * Set when the location-settings resolution dialog is launched. After that, onFilterSelected
     * no longer re-checks the settings.
     */
    private boolean locationDialogShown;
    /**
     * Owned by the activity. releaseSelfieBitmap recycles it before each new capture result and on
     * entering selfie-taking mode, so other holders must not keep it beyond that.
     */
    @Nullable
    private Bitmap selfieBitmap;
    /**
     * Starts true to match the back lens chosen by initCamera. onSwitchCamerasTapped flips it on
     * each successful switch.
     */
    private boolean backLensSelected = true;
    private GoogleApiClient googleApiClient;

    /**
     * The current state the activity is in.
     */
    @NonNull private SelfieState selfieState = SelfieState.NOT_SELECTED;

    /**
     * Runs before any view exists, so only a camera configuration is prepared here. Fotoapparat
     * selectors are functions resolved later against the camera's capabilities. firstAvailable
     * takes the first supported option in the listed order: a camera without continuous-picture
     * focus but with autofocus gets autofocus, and one with none of the automatic flash modes
     * falls through to torch, then off.
     */
    public SelfieActivity() {
        flashMode = Flash.Off.INSTANCE;

        CameraConfiguration.Builder builder = CameraConfiguration.builder();
        builder.photoResolution(AspectRatioSelectorsKt.standardRatio(ResolutionSelectorsKt.highestResolution()));
        builder.focusMode(SelectorsKt.firstAvailable(FocusModeSelectorsKt.continuousFocusPicture(), FocusModeSelectorsKt.autoFocus(), FocusModeSelectorsKt.fixed()));
        builder
                .flash(
                        SelectorsKt.firstAvailable(FlashSelectorsKt.autoRedEye(), FlashSelectorsKt.autoFlash(), FlashSelectorsKt.torch(),
                                FlashSelectorsKt.off()));
        builder.previewFpsRange(PreviewFpsRangeSelectorsKt.highestFps());
        builder.sensorSensitivity(SensorSensitivitySelectorsKt.highestSensorSensitivity());
        // Registers the no-op processor, so preview frames are delivered but left untouched.
        builder.frameProcessor(new SampleFrameProcessor());

        cameraConfiguration = builder.build();
    }

    /**
     * Waits 1500 ms on a Handler tied to the calling thread's looper, then reads and publishes the
     * last location. onActivityResult calls it after the settings dialog returns OK.
     */
    private void scheduleLocationPublish() {
        new Handler().postDelayed(SelfieActivity.this::publishLastLocation, 1500);
    }

    /**
     * Renders selfieBitmap through an offscreen GPUImage using the filter currently set on
     * gpuSelfieImageView, and returns a new bitmap. Returns null when there is no selfie.
     * deleteImage clears the GPUImage's own image after rendering; selfieBitmap is left intact.
     */
    @Nullable
    private Bitmap renderFilteredSelfie() {
        GPUImage galleryWriter = new GPUImage(this);
        galleryWriter.setFilter(gpuSelfieImageView.getFilter());

        Bitmap filteredBitmap = null;
        if (selfieBitmap != null) {
            filteredBitmap = galleryWriter.getBitmapWithFilterApplied(selfieBitmap);
            galleryWriter.deleteImage();
        }
        return filteredBitmap;
    }

    /**
     * Pushes the remembered flashMode to the camera again. startCamera calls it after each
     * successful start.
     */
    private void reapplyFlashMode() {
        applyFlashMode(flashMode);
    }

    /**
     * With a non-null flash and a running camera, updateFlashButton both sets the icon and pushes
     * the matching camera flash. In every other case the camera flash is forced off and the icon
     * is left as it is.
     */
    private void applyFlashMode(@Nullable final Flash flash) {
        if (flash != null && cameraRunning) {
            updateFlashButton(flash);
        } else {
            updateCameraFlash(FlashSelectorsKt.off());
        }
    }

    /**
     * Runs as the transform step of takePicture. It bakes the sensor rotation and front-lens
     * mirroring into the pixels, caps the longest side at getMaxBitmapSize, and then centre-crops
     * to the cameraView aspect ratio so the saved image matches the CenterCrop preview. Each
     * intermediate bitmap is recycled once it has been replaced. Returns null when the photo or
     * its bitmap is missing.
     */
    @Nullable
    private BitmapPhoto cropPhotoToPreview(@Nullable BitmapPhoto bitmapPhoto) {
        if (bitmapPhoto == null) {
            L.info("camera : Did *NOT* get a picture. Aborting flow.");
            return null;
        }

        Bitmap bitmapFromCamera = bitmapPhoto.bitmap;

        if (bitmapFromCamera == null) {
            L.info("camera : renderSelfie bitmapPhoto.bitmap is null even it should be NonNull. Aborting flow.");
            return null;
        }

        Matrix matrix = new Matrix();
        // The negative of the reported rotation turns the sensor image upright. A postScale after
        // the rotation mirrors it horizontally in the upright frame.
        matrix.setRotate(-bitmapPhoto.rotationDegrees);

        //mirror the picture of the front camera
        if (frontCamera) {
            matrix.postScale(-1, 1);
        }

        float maxOutputResolution = getMaxBitmapSize();

        // Taken only when a side exceeds the cap. For example, an 8000×6000 sensor scaled by 0.25
        // in onTakeSelfieTapped gives 2000×1500; scale = 1920/2000 = 0.96, which yields 1920×1440
        // before the rotation.
        if ((bitmapFromCamera.getWidth() > maxOutputResolution) || (bitmapFromCamera.getHeight()
                > maxOutputResolution)) {
            float scale =
                    maxOutputResolution / ((bitmapFromCamera.getWidth()
                            > bitmapFromCamera.getHeight()) ?
                            (float) bitmapFromCamera.getWidth() :
                            (float) bitmapFromCamera.getHeight());

            Bitmap scaledBitmap =
                    Bitmap.createScaledBitmap(bitmapFromCamera, (int) ((float) bitmapFromCamera.getWidth()
                                    * scale),
                            (int) ((float) bitmapFromCamera.getHeight() * scale), false);
            // The matrix is applied only after downscaling, so the rotation and mirroring work on
            // the smaller bitmap.
            Bitmap resizedBitmap =
                    Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                            scaledBitmap.getHeight(), matrix, false);
            scaledBitmap.recycle();
            bitmapFromCamera.recycle();
            bitmapFromCamera = resizedBitmap;
        } else {
            // Already within the cap, so the bitmap is only rotated and mirrored.
            Bitmap rotatedBitmap =
                    Bitmap.createBitmap(bitmapFromCamera, 0, 0, bitmapFromCamera.getWidth(),
                            bitmapFromCamera.getHeight(), matrix, false);
            bitmapFromCamera.recycle();
            bitmapFromCamera = rotatedBitmap;
        }
        // Keeps the uncropped bitmap so it can be recycled once the crop has been copied out.
        Bitmap origBitmapFromCamera = bitmapFromCamera;

        //crop the bitmap to the visible preview
        float bitmapRatio = (float) bitmapFromCamera.getWidth() / (float) bitmapFromCamera.getHeight();

        // cameraView shows the preview with CenterCrop, so its width-to-height ratio defines the
        // part of the photo the user saw.
        float previewRatio = (float) cameraView.getWidth() / (float) cameraView.getHeight();
        int bitmapXOffset;
        int widthBitmapToPreviewRatio;
        int bitmapYOffset;
        int heightBitmapToPreviewRatio;

        // The photo is narrower than the preview, so the full width is kept and the height is
        // trimmed evenly. Example: a 1080×1920 bitmap (0.5625) in a 1080×1440 view (0.75) keeps a
        // height of 1080/0.75 = 1440, offset by (1920−1440)/2 = 240.
        if (bitmapRatio < previewRatio) {
            bitmapXOffset = 0;
            widthBitmapToPreviewRatio = bitmapFromCamera.getWidth();
            bitmapYOffset =
                    (int) ((bitmapFromCamera.getHeight() - (float) bitmapFromCamera.getWidth()
                            / previewRatio) / 2.0F);
            heightBitmapToPreviewRatio = (int) ((float) bitmapFromCamera.getWidth() / previewRatio);
        } else {
            // The photo is wider than or equal to the preview, so the full height is kept and the
            // width is trimmed evenly. Example: a 1440×1920 bitmap (0.75) in a 1080×1920 view
            // (0.5625) keeps a width of 1920×0.5625 = 1080, offset by (1440−1080)/2 = 180.
            bitmapXOffset =
                    (int) ((bitmapFromCamera.getWidth() - (float) bitmapFromCamera.getHeight()
                            * previewRatio) / 2.0F);
            widthBitmapToPreviewRatio =
                    (int) ((float) bitmapFromCamera.getHeight() * previewRatio);
            bitmapYOffset = 0;
            heightBitmapToPreviewRatio = bitmapFromCamera.getHeight();
        }
        bitmapFromCamera =
                Bitmap.createBitmap(bitmapFromCamera, bitmapXOffset, bitmapYOffset,
                        widthBitmapToPreviewRatio, heightBitmapToPreviewRatio);
        origBitmapFromCamera.recycle();

        // Hands the cropped bitmap to the pre-filter container before the result reaches
        // onSelfieRendered.
        preFiltersContainer.renderBitmap(bitmapFromCamera);

        // The rotation is 0 because the rotation has already been applied to the pixels above.
        BitmapPhoto croppedBitmapPhoto = new BitmapPhoto(bitmapFromCamera, 0);
        return croppedBitmapPhoto;
    }

    /**
     * Asks for camera and both location permissions in a single request with code 999.
     * onRequestPermissionsResult reads the results by index and relies on this exact order: camera
     * at 0, fine location at 1, coarse location at 2.
     */
    private void requestCameraPermissions() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                },
                999);
    }

    /**
     * Uses request code 998, which onRequestPermissionsResult answers by saving the selfie. On API
     * levels below 23 it does nothing.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    998);
        }
    }

    /**
     * Checks the device location settings against locationRequest, so setupGoogleApiClient must
     * have run first. On success it publishes the last location right away. If a resolution is
     * needed, it marks locationDialogShown and opens the system dialog with code 997, whose answer
     * arrives in onActivityResult. If settings cannot be changed, nothing else happens.
     */
    private void requestLocationSettings() {
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(locationSettingsResult -> {
            final Status status = locationSettingsResult.getStatus();
            final int statusCode = status.getStatusCode();

            switch (statusCode) {
                case LocationSettingsStatusCodes.SUCCESS:
                    publishLastLocation();
                    L.info("camera : All location settings are satisfied.");
                    break;

                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    locationDialogShown = true;
                    L.info("camera : Location settings are not satisfied. Show the user a "
                            + "dialog to upgrade location settings ");

                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the
                        // result in onActivityResult().
                        status.startResolutionForResult(this, 997);
                    } catch (final IntentSender.SendIntentException e) {
                        L.error(e.getMessage());
                    }
                    break;

                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    L.info("camera : Location settings are inadequate, and cannot be "
                            + "fixed here. Dialog not created.");
                    break;
            }

        });
    }

    /**
     * Receives the cropped photo from onTakeSelfieTapped. Any previous selfie is released before
     * the checks, so even a failed capture leaves no stale bitmap. When the activity is finishing,
     * the result is dropped without taking the bitmap.
     */
    private void onSelfieRendered(@Nullable BitmapPhoto bitmapPhoto) {
        releaseSelfieBitmap();
        if (bitmapPhoto == null) {
            L.info("camera : Did *NOT* get a picture. Aborting flow.");
            return;
        }
        if (bitmapPhoto.bitmap == null) {
            L.info("camera : selfieRendered bitmapPhoto.bitmap is null even it should be NonNull."
                    + " Aborting flow.");
            return;
        }

        if (isFinishing()) {
            L.log(this, "camera Selfie result discarded: No longer in an interested state: ");
            return;
        }

        // From here on, the activity owns this bitmap and later releases it through
        // releaseSelfieBitmap.
        selfieBitmap = bitmapPhoto.bitmap;

        L.d("camera selfieRendered we have selfie");

        selfieProgressBar.setVisibility(View.GONE);
        switchCameraBtn.setAlpha(0);
        btnSwitchFlashMode.setAlpha(0);
        // If the toggle was checked, unchecking it fires the flash listener, which sets flashMode
        // to Off and turns the camera flash off.
        btnSwitchFlashMode.setChecked(false);
        transitionTo(SelfieState.IN_SELFIE_REVIEW_MODE);
    }

    /**
     * Resets the seekbar to 100 while filterAdjuster is still null. The resulting progress
     * callback is therefore ignored rather than applied to the old filter. A new adjuster is then
     * made for the picked filter.
     */
    private void setupFilterAdjuster(GPUImageFilter filter) {
        filterAdjuster = null;

        filterSeekbar.setProgress(100);
        filterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        filterSeekbar.setEnabled(filterAdjuster.canAdjust());
        if (Build.VERSION.SDK_INT >= 16) {
            // Dims the thumb to 126 of 255 alpha when the filter has no adjustable value. Thumb
            // alpha is set only on API 16 and above.
            filterSeekbar.getThumb().setAlpha(filterAdjuster.canAdjust() ? 255 : 126);
        }
    }

    /**
     * Opens the back lens first, matching backLensSelected = true. cameraView must already be
     * bound, because createCamera renders into it.
     */
    private void initCamera() {
        fotoapparat = createCamera(LensPositionSelectorsKt.back());
        frontCamera = false;
    }

    /**
     * connect works asynchronously; onConnected or onConnectionFailed reports the outcome later.
     * locationRequest is created here as well, because requestLocationSettings needs it.
     */
    private void setupGoogleApiClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);

        googleApiClient = builder.build();
        googleApiClient.connect();

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(100);
    }

    /**
     * Sets up the horizontal post-filter list from GPUImageFilterTools.getFilters, so
     * GPUImageFilterTools.init must run first. Hiding the GPU image view is posted to the view's
     * queue, so it runs after the current main-thread work.
     */
    private void setupPostFilters() {
        postFiltersAdapter = new PostFiltersAdapter(this);
        postFiltersAdapter.setPostFilterPickedListener(this);

        postFiltersRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        postFiltersRecycler.setAdapter(postFiltersAdapter);
        postFiltersAdapter.setFilters(GPUImageFilterTools.getFilters());

        gpuSelfieImageView.post(() -> gpuSelfieImageView.setVisibility(View.GONE));

        setupFilterSeekbar();
    }

    /**
     * Fetches the server-side selfie filters off the main thread and delivers them on it. An
     * EMPTY_FILTER is inserted at index 0, so the first page is always unfiltered. The selection
     * listener is attached right away, before the response arrives. On error, the container
     * receives no filters.
     */
    private void loadPreFilters() {
        L.d("camera setup PreFilters");
        RallaLorAPIClient.getInstance(this)
                .getSelfieFilters()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(results -> {
                    //set empty filter image on first place
                    results.add(0, new SelfieFilter(SelfieFilter.SelfieFilterType.EMPTY_FILTER));
                    preFiltersContainer.setFilters(results);
                    L.d("Selfie filters response SUCCESS");
                }, error -> L.d("Selfie filters response ERROR"));
        preFiltersContainer.setOnFilterSelectedListener(this);
    }

    /**
     * Tints the progress drawable white. Each progress change is forwarded to the current adjuster
     * and the GPU view is re-rendered, so dragging updates the preview live.
     */
    private void setupFilterSeekbar() {
        filterSeekbar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        filterSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (filterAdjuster != null) {
                    filterAdjuster.adjust(progress);
                    gpuSelfieImageView.requestRender();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * The FileProvider authority is the package name plus ".fileprovider", so a provider with that
     * authority covering the cache path must be declared for getUriForFile to work. The send
     * intent is started directly, without a chooser wrapper.
     */
    private void shareFile(File file) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/jpg");
        startActivity(shareIntent);
    }

    /**
     * Does nothing while the camera is already running. Refreshing the flash visibility and
     * re-applying the flash mode both come after start, because they read the camera's
     * capabilities and change its configuration.
     */
    private void startCamera() {
        if (cameraRunning) {
            return;
        }
        try {
            fotoapparat.start();
            cameraRunning = true;
            updateFlashButtonVisibility();
            reapplyFlashMode();
        } catch (IllegalStateException e) {
            L.e(this, "Error when trying to start camera:");
            L.exception(this, e);
        }
    }

    /**
     * Only clears cameraRunning when stop succeeds, so a failed stop leaves the flag true.
     */
    private void stopCamera() {
        if (cameraRunning) {
            try {
                fotoapparat.stop();
                cameraRunning = false;
            } catch (IllegalStateException e) {
                L.e(this, "Error when trying to stop camera:");
                L.exception(this, e);
            }
        }
    }

    /**
     * Saves the current selfie, with its filter applied, as a JPEG under Pictures/<app name>,
     * where spaces in the trimmed app name become underscores (for example "My App" becomes
     * "My_App"). The file name comes from a resource formatted with the current time in
     * milliseconds. Does nothing when there is no selfie.
     */
    private void storeSelfieInGallery() {
        Bitmap selfieBitmap = getCurrentSelfieBitmap();

        if (selfieBitmap == null) {
            L.d("camera : storeCurrentSelfieInGallery --> get selfie is null");
            return;
        }

        String appName = getString(R.string.app_name).trim().replace(" ", "_");
        File galleryImageStore = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + File.separator + appName);
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String imageFileName = getResources().getString(R.string.selfie_file_name, timeStamp);

        // The result of mkdirs is ignored. If the directory cannot be created, the failure
        // surfaces later as an IOException when the file is opened.
        galleryImageStore.mkdirs();
        File imageFile = new File(galleryImageStore + File.separator + imageFileName);
        imageFile.getParentFile().mkdirs();
        try {
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.selfie_image_store_error, Toast.LENGTH_SHORT)
                    .show();
        }
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(imageFile);

            try {
                selfieBitmap.compress(compressFormat, 80, fileOutputStream);

                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }

            // Tell the media scanner about the new file so that it is immediately available to the
            // user.
            MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, null,
                    (path, uri) -> {
                        L.log("ExternalStorage", "Scanned " + path + ":");
                        L.log("ExternalStorage", "-> uri=" + uri);
                    });

            Toast.makeText(this, R.string.selfie_image_stored, Toast.LENGTH_SHORT)
                    .show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.selfie_image_store_error, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * A checked toggle means auto flash. Each branch stores flashMode and then pushes the matching
     * camera flash and icon. For auto, the camera is given the torch selector.
     */
    private void setupFlashToggle() {
        btnSwitchFlashMode.setOnCheckedChangeListener((compoundButton, auto) -> {
            if (auto) {
                flashMode = Flash.Auto.INSTANCE;
                updateCameraFlash(FlashSelectorsKt.torch());
                updateFlashButton(Flash.Auto.INSTANCE);
            } else {
                flashMode = Flash.Off.INSTANCE;
                updateCameraFlash(FlashSelectorsKt.off());
                updateFlashButton(Flash.Off.INSTANCE);
            }
        });
    }

    /**
     * Maps the flash type to an icon and a camera flash selector. Auto, AutoRedEye, On and Torch
     * all push torch, and Off pushes off. Any other value, including null, hides the button and
     * leaves the camera flash unchanged.
     */
    private void updateFlashButton(@Nullable Flash flash) {
        if (flash instanceof Flash.Auto || flash instanceof Flash.AutoRedEye) {
            btnSwitchFlashMode.setBackgroundDrawable(
                    VectorDrawableCompat.create(getResources(), R.drawable.ic_flash_auto_white, null));
            updateCameraFlash(FlashSelectorsKt.torch());
        } else if (flash instanceof Flash.On || flash instanceof Flash.Torch) {
            btnSwitchFlashMode.setBackgroundDrawable(VectorDrawableCompat.create(getResources(),
                    R.drawable.ic_flash_on_white, null));
            updateCameraFlash(FlashSelectorsKt.torch());
        } else if (flash instanceof Flash.Off) {
            btnSwitchFlashMode.setBackgroundDrawable(VectorDrawableCompat.create(getResources(),
                    R.drawable.ic_flash_off_white, null));
            updateCameraFlash(FlashSelectorsKt.off());
        } else {
            btnSwitchFlashMode.setVisibility(View.GONE);
        }
    }

    /**
     * setListener(null) clears the end listener left on storeSelfieBtn by hideReviewButtons.
     * Without it, the end of this fade-in would hide the review container again, because
     * ViewPropertyAnimator keeps listeners between animations.
     */
    private void showReviewButtons() {
        gpuSelfieImageView.setVisibility(View.VISIBLE);
        reviewButtonsContainer.setVisibility(View.VISIBLE);
        storeSelfieBtn.animate()
                .alpha(1)
                .setListener(null)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator(1.1f))
                .start();
        shareSelfieBtn.animate()
                .alpha(1)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator(1.1f))
                .start();
    }

    /**
     * Capabilities arrive asynchronously. The button is shown only when the lens supports more
     * than one flash mode, so a lens that only reports Off hides it. The slide-in from the left
     * runs only when the button was not already visible, so repeated calls do not replay it.
     */
    private void updateFlashButtonVisibility() {
        fotoapparat.getCapabilities().whenAvailable(capabilities -> {
            if (capabilities != null) {
                if (capabilities.getFlashModes().size() > 1) {
                    if (btnSwitchFlashMode.getVisibility() != View.VISIBLE) {
                        btnSwitchFlashMode.setVisibility(View.VISIBLE);
                        btnSwitchFlashMode.setTranslationX(-btnSwitchFlashMode.getRight());
                        btnSwitchFlashMode.setScaleX(0.5f);
                        btnSwitchFlashMode.setAlpha(0.5f);
                        AndroidAnimationBuilder animationBuilder = new AndroidAnimationBuilder(btnSwitchFlashMode);
                        animationBuilder.setDuration(150);
                        animationBuilder.animateToOriginal();
                        animationBuilder.setStartDelay(150);
                        animationBuilder.start();
                    }
                } else {
                    btnSwitchFlashMode.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Like showReviewButtons, clears the end listener left by hideSelfieButtons so the container
     * is not hidden again after fading in. It also unlocks pager swiping so the user can change
     * pre-filters while shooting.
     */
    private void showSelfieButtons() {
        selfieButtonsContainer.setVisibility(View.VISIBLE);
        shutterButton.animate()
                .alpha(1)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator(1.1f))
                .setListener(null)
                .start();
        switchCameraBtn.animate()
                .alpha(1)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator(1.1f))
                .start();
        btnSwitchFlashMode.setAlpha(1);
        selfieFilterPager.setSwipeLocked(false);
    }

    /**
     * Updates only the flash selector and leaves the rest of the camera configuration as it is.
     * Requires fotoapparat to have been created by initCamera.
     */
    private void updateCameraFlash(@NonNull Function1<Iterable<? extends Flash>, Flash> newPosition) {
        Fotoapparat fotoapparat = this.fotoapparat;
        io.fotoapparat.configuration.UpdateConfiguration.Builder builder =
                io.fotoapparat.configuration.UpdateConfiguration.builder();
        builder.flash(newPosition);
        fotoapparat.updateConfiguration(builder.build());
    }

    /**
     * Writes the current selfie into a fixed-name file in a cache subfolder, deleting the previous
     * file first so only one share file exists at a time. Returns null when there is no selfie or
     * writing fails. The folder must be exposed by the FileProvider for shareFile to build a URI.
     */
    private File createShareFile() {
        Bitmap selfieImageForSharing = getCurrentSelfieBitmap();
        File sharePngFile = null;
        if (selfieImageForSharing != null) {
            try {
                File imagesCacheFolder = new File(getCacheDir(), getString(R.string.selfie_cache_path));
                File sharePngFile2 =
                        new File(imagesCacheFolder, getString(R.string.selfie_share_file_name));

                if (!imagesCacheFolder.exists()) {
                    imagesCacheFolder.mkdirs();
                }
                if (sharePngFile2.exists()) {
                    sharePngFile2.delete();
                }

                FileOutputStream fileOutputStream = new FileOutputStream(sharePngFile2);
                try {
                    selfieImageForSharing.compress(compressFormat, 80, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                sharePngFile = sharePngFile2;
            } catch (IOException e) {
                L.error(e.getMessage());
            }
        }
        return sharePngFile;
    }

    /**
     * Lens switching is offered only when both a front and a back lens are available.
     */
    private boolean hasBothLenses() {
        return fotoapparat.isAvailable(LensPositionSelectorsKt.front())
                && fotoapparat.isAvailable(LensPositionSelectorsKt.back());
    }

    /**
     * Detaches the bitmap from the GPU view, its GPUImage and the post-filter adapter before
     * recycling it, so none of them draws a recycled bitmap. The field is always cleared, even
     * when the bitmap was already recycled.
     */
    private void releaseSelfieBitmap() {
        if (selfieBitmap != null && !selfieBitmap.isRecycled()) {
            gpuSelfieImageView.setImage((Bitmap) null);
            gpuSelfieImageView.getGPUImage().deleteImage();
            postFiltersAdapter.setSourceBitmap(null);
            selfieBitmap.recycle();
        }
        selfieBitmap = null;
    }

    /**
     * Slides the filter panel back to its resting position over 400 ms. It is skipped when the
     * panel is already there.
     */
    private void resetBottomContainer() {
        if (bottomContainer.getTranslationY() != 0) {
            bottomContainer.animate()
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(400)
                    .translationY(0);
        }
    }

    /**
     * frontCamera is set from comparing the selector with front(). The camera renders into
     * cameraView, and a camera error is shown to the user as a long toast.
     */
    private Fotoapparat createCamera(Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition) {
        L.d("camera :: createCamera is called for lens position "
                + lensPosition);
        frontCamera = lensPosition.equals(LensPositionSelectorsKt.front());
        io.fotoapparat.FotoapparatBuilder builder = io.fotoapparat.Fotoapparat.with(this);
        builder.into(cameraView);
        // CenterCrop fills the view and cuts off the overflow. cropPhotoToPreview repeats the same
        // crop on the captured photo.
        builder.previewScaleType(ScaleType.CenterCrop);
        builder.lensPosition(lensPosition);
        builder.frameProcessor(new SampleFrameProcessor());
        builder.logger(io.fotoapparat.log.LoggersKt.loggers(io.fotoapparat.log.LoggersKt.logcat(),
                io.fotoapparat.log.LoggersKt.fileLogger(this)));
        builder.cameraErrorCallback(cameraException -> Toast.makeText(this,
                cameraException.toString(), Toast.LENGTH_LONG)
                .show());

        return builder.build();
    }

    /**
     * Also slides the panel back and resets the GPU view to NO_FILTER, so the next selfie starts
     * unfiltered. The review container is hidden only when the store button's fade ends.
     */
    private void hideReviewButtons() {
        resetBottomContainer();
        gpuSelfieImageView.setVisibility(View.GONE);
        storeSelfieBtn.animate()
                .alpha(0)
                .setListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        reviewButtonsContainer.setVisibility(View.GONE);
                    }
                })
                .setDuration(150)
                .setInterpolator(new DecelerateInterpolator(1.1f))
                .start();
        shareSelfieBtn.animate()
                .alpha(0)
                .setDuration(150)
                .setInterpolator(new DecelerateInterpolator(1.1f))
                .start();
        gpuSelfieImageView.setFilter(GPUImageFilterTools.NO_FILTER);
    }

    /**
     * Locks pager swiping so the pre-filter cannot change while a capture is being processed.
     */
    private void hideSelfieButtons() {
        shutterButton.animate()
                .alpha(0)
                .setDuration(150)
                .setInterpolator(new DecelerateInterpolator(1.1f))
                .setListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        selfieButtonsContainer.setVisibility(View.GONE);
                    }
                })
                .start();
        switchCameraBtn.animate()
                .alpha(0)
                .setDuration(150)
                .setInterpolator(new DecelerateInterpolator(1.1f));
        selfieFilterPager.setSwipeLocked(true);
    }

    /**
     * Moves the panel to the semi-expanded offset used for IN_FILTER_MODE. It is skipped when the
     * panel is already there.
     */
    private void moveBottomToSemiExpanded() {
        if (bottomContainer.getTranslationY() != selfieBottomContainerMargin) {
            bottomContainer.animate()
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(400)
                    .translationY(selfieBottomContainerMargin);
        }
    }

    /**
     * Moves the panel to the fully expanded offset used for IN_FILTER_ADJUST_MODE, where the
     * seekbar is used.
     */
    private void moveBottomToFullExpanded() {
        if (bottomContainer.getTranslationY() != selfieFilterFullExpandedMargin) {
            bottomContainer.animate()
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(400)
                    .translationY(selfieFilterFullExpandedMargin);
        }
    }

    /**
     * Returns the current selfie with the selected gpu filter applied, or the plain selfie
     * if no filter is selected.
     *
     * @return the bitmap
     */
    @Nullable
    private Bitmap getCurrentSelfieBitmap() {
        // In the unfiltered case, the returned bitmap is selfieBitmap itself, so callers must not
        // recycle it. In the filtered case, a new bitmap is rendered on every call.
        if (gpuSelfieImageView.getFilter() == null || GPUImageFilterTools.isNoFilter(gpuSelfieImageView.getFilter())) {
            return selfieBitmap;
        }

        if (selfieBitmap != null) {
            return renderFilteredSelfie();
        }
        return null;
    }

    /**
     * All three permissions must already be granted to skip the permission dialog when entering
     * INITIAL.
     */
    private boolean hasCameraAndLocationPermissions() {
        return hasCameraPermission() && hasLocationPermissions();
    }

    private boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    @RequiresApi
    private boolean hasStoragePermissions() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private boolean hasLocationPermissions() {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Checks a single permission through ContextCompat, which returns granted or denied for the
     * current process.
     */
    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fires once the asynchronous connect from setupGoogleApiClient completes, and publishes a
     * location immediately if one is available.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        L.info("Google api client CONNECTED");
        publishLastLocation();
    }

    /**
     * Does nothing unless the client is connected and fine location is granted. The event is
     * posted sticky, so a subscriber that registers later still receives the last value. When
     * getLastLocation returns null, nothing is posted.
     */
    public void publishLastLocation() {
        if (googleApiClient.isConnected()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            final Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (lastLocation != null) {
                EventBus.getDefault().postSticky(new LocationChangedEvent(lastLocation));
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        L.info("Google api client connection FAILED");
    }

    /**
     * Central state machine. A transition to the current state is ignored. selfieState is assigned
     * before any side effect, so the nested call from INITIAL sees INITIAL as its previous state.
     * Example: on first resume, NOT_SELECTED goes to INITIAL; with permissions granted, the nested
     * call enters IN_SELFIE_TAKING_MODE from INITIAL, skips showSelfieButtons, and starts the
     * camera.
     */
    protected void transitionTo(SelfieState targetState) {
        SelfieState currentState = selfieState;

        if (targetState == currentState) {
            L.log(this, "No transition triggered, already in state: " + selfieState);
            return;
        }

        selfieState = targetState;
        L.d("camera transitionTo oldState " + currentState.name() + " new state "
                + targetState);
        // Entering taking mode always drops the old selfie and starts the camera. Buttons are
        // shown unless the previous state was INITIAL. Exit actions depend on the previous state:
        // review hides the review buttons, and progress hides the spinner.
        if (targetState == SelfieState.IN_SELFIE_TAKING_MODE) {
            // CASE: <ANY>
            // into selfie taking mode
            releaseSelfieBitmap();
            if (currentState != SelfieState.INITIAL) {
                showSelfieButtons();
            }
            startCamera();
            // Handle state specific exits
            if (currentState == SelfieState.IN_SELFIE_REVIEW_MODE) {
                hideReviewButtons();
            } else if (currentState == SelfieState.IN_PROGRESS_MODE) {
                selfieProgressBar.setVisibility(View.GONE);
            }
            return;
        } else if (targetState == SelfieState.IN_SELFIE_REVIEW_MODE) {
            // Returning from a filter mode only slides the panel back. The image, filter and
            // stopped camera stay as they were, so the applied filter is kept.
            if (currentState == SelfieState.IN_FILTER_MODE
                    || currentState == SelfieState.IN_FILTER_ADJUST_MODE) {
                // hide slide up
                resetBottomContainer();
                return;
            }
            // Coming from capture, the new selfie is loaded into the GPU view and the post-filter
            // thumbnails, and the camera is stopped.
            gpuSelfieImageView.setImage(selfieBitmap);
            showReviewButtons();
            postFiltersAdapter.setSourceBitmap(selfieBitmap);
            stopCamera();
            selfieProgressBar.setVisibility(View.GONE);
        } else if (targetState == SelfieState.IN_PROGRESS_MODE) {
            // Hides whichever button set was showing. Only the path from taking mode also stops
            // the camera.
            if (currentState == SelfieState.IN_SELFIE_TAKING_MODE) {
                hideSelfieButtons();
                stopCamera();
            } else if (currentState == SelfieState.IN_SELFIE_REVIEW_MODE) {
                hideReviewButtons();
            }
            selfieProgressBar.setVisibility(View.VISIBLE);
        } else if (targetState == SelfieState.INITIAL) {
            // CASE {@link SelfieState#NOT_SELECTED}
            // INITIAL --> {@link SelfieState#IN_SELFIE_TAKING_MODE}
            if (hasCameraAndLocationPermissions()) {
                transitionTo(SelfieState.IN_SELFIE_TAKING_MODE);
            } else {
                requestCameraPermissions();
            }
            return;
        } else if (targetState == SelfieState.IN_FILTER_MODE) {
            moveBottomToSemiExpanded();
        } else if (targetState == SelfieState.IN_FILTER_ADJUST_MODE) {
            moveBottomToFullExpanded();
        }
    }

    @Override
    protected Context wrapContext(Context context) {
        return LocaleContextWrapper.wrap(context, new UserPreferences(context).getApplicationLanguage());
    }

    /**
     * Acts only in the filter modes and only when a selfie exists. Picking the filter already on
     * the GPU view (compared by equals) opens adjust mode. Picking a different filter applies it,
     * resets the seekbar and adjuster, and sets the state to IN_FILTER_MODE, which is ignored if
     * it is already current.
     */
    @Override
    public void onFilterPicked(GPUImageFilter gpuImageFilter) {
        if (selfieState == SelfieState.IN_FILTER_MODE
                || selfieState == SelfieState.IN_FILTER_ADJUST_MODE) {
            if (selfieBitmap == null) {
                return;
            }
            if (gpuSelfieImageView.getFilter() != null && gpuSelfieImageView.getFilter()
                    .equals(gpuImageFilter)) {
                transitionTo(SelfieState.IN_FILTER_ADJUST_MODE);
            } else {
                gpuSelfieImageView.setFilter(gpuImageFilter);
                setupFilterAdjuster(gpuImageFilter);
                transitionTo(SelfieState.IN_FILTER_MODE);
            }
        }
    }

    /**
     * For a pre-filter whose type uses location, the settings check runs only while no resolution
     * dialog has been shown and location permissions are held.
     */
    @Override
    public void onFilterSelected(SelfieFilter selectedFilter) {
        if (selectedFilter.getType().hasLocation() && !locationDialogShown) {
            if (hasLocationPermissions()) {
                requestLocationSettings();
            }
        }
    }

    /**
     * Code 997 is the location-settings dialog from requestLocationSettings. Only RESULT_OK
     * schedules a delayed location publish; any other result is ignored. Other codes go to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 997:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        scheduleLocationPublish();
                        break;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back walks one step up: adjust, then filter, then review, then taking, which finishes the
     * activity. Back is swallowed while a capture is in progress. NOT_SELECTED and INITIAL fall to
     * the default behaviour.
     */
    @Override
    public void onBackPressed() {
        switch (selfieState) {
            case IN_SELFIE_TAKING_MODE:
                finish();
                break;
            case IN_SELFIE_REVIEW_MODE:
                transitionTo(SelfieState.IN_SELFIE_TAKING_MODE);
                break;
            case IN_FILTER_MODE:
                transitionTo(SelfieState.IN_SELFIE_REVIEW_MODE);
                break;
            case IN_FILTER_ADJUST_MODE:
                transitionTo(SelfieState.IN_FILTER_MODE);
                break;
            case IN_PROGRESS_MODE:
                break;
            default:
                super.onBackPressed();
        }
    }

    /**
     * The cancel button follows exactly the same state-dependent path as the system back key.
     */
    @OnClick(R.id.cancelButton)
    void onCancelClicked() {
        onBackPressed();
    }

    /**
     * Stops and then restarts the camera so it is set up again for the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        stopCamera();
        startCamera();
    }

    /**
     * Order matters: views must be bound before anything touches them, GPUImageFilterTools.init
     * must run before setupPostFilters reads its filters, and initCamera must create fotoapparat
     * before the flash toggle can push configuration to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selfie);

        ButterKnife.bind(this);

        GPUImageFilterTools.init(this);
        loadPreFilters();
        initCamera();
        setupGoogleApiClient();
        setupPostFilters();
        setupFlashToggle();
    }

    /**
     * Disconnects the client connected in setupGoogleApiClient before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        googleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Toggles between review and filter browsing. From adjust mode it returns to review. In other
     * states it does nothing.
     */
    @OnClick(R.id.btnFilterToggle)
    void onFilterToggleClicked() {
        if (selfieState == SelfieState.IN_SELFIE_REVIEW_MODE) {
            transitionTo(SelfieState.IN_FILTER_MODE);
        } else if (selfieState == SelfieState.IN_FILTER_MODE
                || selfieState == SelfieState.IN_FILTER_ADJUST_MODE) {
            transitionTo(SelfieState.IN_SELFIE_REVIEW_MODE);
        }
    }

    /**
     * Volume down triggers the same capture as the shutter button and consumes the key. Other keys
     * keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            onTakeSelfieTapped();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pairs with onResume: the camera stops and the EventBus subscription is removed on every
     * pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopCamera();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Without location permissions, asks again for the full camera and location set under code
     * 999, whose handler checks settings once they are granted. With permissions, it checks the
     * settings directly.
     */
    @Subscribe
    public void onRequestLocationEvent(RequestLocationEvent event) {
        if (!hasLocationPermissions()) {
            requestCameraPermissions();
        } else {
            requestLocationSettings();
        }
    }

    /**
     * For code 999, a denied camera permission at index 0 takes the back path, which from INITIAL
     * uses the default back handling. Otherwise, granted location permissions trigger a settings
     * check and a publish, and taking mode is entered in either case. For code 998, a successful
     * storage grant remembers the grant and saves the pending selfie.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 999: {
                if (permissions.length > 0 && permissions[0].equals(
                        Manifest.permission.CAMERA) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    onBackPressed();
                } else {
                    // The indexes follow the order of the array in requestCameraPermissions; both
                    // location entries must be granted.
                    if (permissions.length > 1 && permissions[1] != null && permissions[1].equals(
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED && permissions[2].equals(
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        requestLocationSettings();
                        publishLastLocation();
                    }
                    transitionTo(SelfieState.IN_SELFIE_TAKING_MODE);
                }

                break;
            }
            case 998: {
                if (hasStoragePermissions()) {
                    storagePermissionGranted = true;
                    storeSelfieInGallery();
                }
            }
        }
    }

    /**
     * The first resume leaves NOT_SELECTED for INITIAL. Later resumes restart the camera that
     * onPause stopped when in taking mode. In review or filter modes, the current filter is
     * assigned to the GPU view again. EventBus registration pairs with the unregister in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Initialise state
        if (selfieState == SelfieState.NOT_SELECTED) {
            transitionTo(SelfieState.INITIAL);
        } else if (selfieState == SelfieState.IN_SELFIE_TAKING_MODE) {
            startCamera();
        } else if ((selfieState == SelfieState.IN_SELFIE_REVIEW_MODE
                || selfieState == SelfieState.IN_FILTER_MODE
                || selfieState == SelfieState.IN_FILTER_ADJUST_MODE)
                && gpuSelfieImageView.getFilter() != null) {
            gpuSelfieImageView.setFilter(gpuSelfieImageView.getFilter());
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing when no share file could be written.
     */
    @OnClick(R.id.btnShareSelfie)
    void onShareSelfieTapped() {
        File shareFile = createShareFile();
        if (shareFile != null) {
            shareFile(shareFile);
        }
    }

    /**
     * Starts the camera here only once storage permission has been granted through this activity
     * and the state is taking mode. In all other cases onResume handles the start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (storagePermissionGranted && selfieState == SelfieState.IN_SELFIE_TAKING_MODE) {
            startCamera();
        }
    }

    /**
     * Stops the camera on stop only under the same storage-grant flag checked in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (storagePermissionGranted) {
            stopCamera();
        }
    }

    /**
     * On API 23 and above without storage permissions, the save is deferred to the 998 permission
     * result. Below 23, it saves immediately.
     */
    @OnClick(R.id.storeSelfieBtn)
    void onStoreSelfieTapped() {
        L.d("camera : onStoreSelfieTapped");

        if ((Build.VERSION.SDK_INT >= 23)) {
            if (!hasStoragePermissions()) {
                requestStoragePermissions();
                L.d("camera : onStoreSelfieTapped requestGalleryPermission");
                return;
            }
        }

        storeSelfieInGallery();
    }

    /**
     * Requires both lenses. Each tap flips backLensSelected and switches with the constructor's
     * cameraConfiguration. frontCamera is updated so later captures are mirrored correctly, and
     * flash visibility is checked again because lenses can differ in flash support.
     */
    @OnClick(R.id.btnSwitchCameras)
    void onSwitchCamerasTapped() {
        if (!hasBothLenses()) {
            return;
        }

        if (fotoapparat.isAvailable(LensPositionSelectorsKt.front())) {
            backLensSelected = !backLensSelected;
            fotoapparat.switchTo(backLensSelected ? LensPositionSelectorsKt.back() : LensPositionSelectorsKt.front(),
                    cameraConfiguration);
        }

        frontCamera = !backLensSelected;
        updateFlashButtonVisibility();
    }

    @OnClick(R.id.btnTakeSelfie)
    void onTakeSelfieTapped() {
        selfieProgressBar.setVisibility(View.VISIBLE);
        Fotoapparat fotoapparat = this.fotoapparat;

        // Fotoapparat scales the captured photo by 0.25 before cropPhotoToPreview runs, which
        // shrinks the bitmap that has to be rotated and cropped.
        float scaleFactor = 0.25f;

        fotoapparat.takePicture()
                .toBitmap(ResolutionTransformersKt.scaled(scaleFactor))
                .transform(this::cropPhotoToPreview)
                .whenAvailable(bitmapPhoto -> {
                    L.d("camera when done is called");
                    if (bitmapPhoto == null) {
                        L.error("camera Couldn't capture photo.");
                        selfieProgressBar.setVisibility(View.GONE);
                    } else {
                        onSelfieRendered(bitmapPhoto);
                    }
                });
    }

    /**
     * Overrides the base class hook with no additional start behaviour.
     */
    @Override
    protected void onStartHook() {
    }

    @Override
    public void onConnectionSuspended(int i) {
        L.info("Google api client SUSPENDED");
    }

    /**
     * Cap in pixels for the longest side of a captured selfie, applied in cropPhotoToPreview
     * before cropping.
     */
    private float getMaxBitmapSize() {
        return 1920;
    }

    /**
     * NOT_SELECTED holds only until the first onResume, and transitionTo moves on from INITIAL at
     * once. The other states map to the capture, review, filter browsing, filter adjusting and
     * processing screens.
     */
    enum SelfieState {
        NOT_SELECTED,
        INITIAL,
        IN_SELFIE_TAKING_MODE,
        IN_SELFIE_REVIEW_MODE,
        IN_FILTER_MODE,
        IN_FILTER_ADJUST_MODE,
        IN_PROGRESS_MODE
    }

    /**
     * A no-op preview frame processor, registered both in the constructor's configuration and in
     * createCamera.
     */
    static class SampleFrameProcessor implements FrameProcessor {
        @Override
        public void process(@NonNull Frame frame) {
            // Preview frames are not processed.
        }
    }
}
