/*
 * Shows an activity stream item made of one image, loaded with Fresco into a SimpleDraweeView,
 * next to the inherited comment and share parts. On attach it subscribes to the lazily created
 * view model and keeps each subscription in the inherited subscriptions. Image clicks go into the
 * view model, and the image URI, aspect ratio, click intent and share intent come back out. setUri
 * turns each URI into a controller off the main thread and shows the progress bar until Fresco
 * reports the final image or a failure. Sharing depends on the file type: GIF URIs start the share
 * intent, and other non-null URIs go through ShareableImageFactory.
 */
package de.rensavo.matchday.view.activityStream;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import de.bvb.android.R;
import de.rensavo.matchday.utils.ShareableImageFactory;
import de.rensavo.matchday.viewmodels.poelerei.ImageActivityItemViewModel;
import de.rallalor.core.logger.AppLogger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.ViewObservable;
import rx.schedulers.Schedulers;

public class ImageActivityItemView extends AbstractActivityItemView<ImageActivityItemViewModel> {

    // Helper Variables =======================================================

    @Nullable
    private ImageActivityItemViewModel itemViewModel;
    private Uri imageUri;

    // Constructor ============================================================

    public ImageActivityItemView(Context context, @NonNull Style style) {
        super(context, style);
    }

    // UI Bindings ============================================================

    @BindView(R.id.imageItemView)
    protected SimpleDraweeView mImageItemContentView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    // Getters ================================================================

    @Override
    public int getContentLayoutId() {
        return R.layout.md_image_activity_item_view;
    }

    // Initializer ============================================================

    @Override
    protected void initLayout() {
        super.initLayout();

        // Each of the three styles picks a comment text color; any other style keeps the color the
        // layout gives.
        if(style == Style.DEFAULT) {
            mCommentTextView.setTextColor(getResources().getColor(R.color.broom));
        } else if(style == Style.WAS_PASSIERT_MATCH_CENTER) {
            mCommentTextView.setTextColor(getResources().getColor(R.color.white));
        } else if(style == Style.WAS_PASSIERT_MATCH_DAY) {
            mCommentTextView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    // Lifecycle ===============================================================

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A tap on the image pushes a null event into the view model's clicks subject.
        Subscription subscription = ViewObservable.clicks(mImageItemContentView).subscribe((event) -> {
            getItemViewModel().clicks.onNext(null);
        });
        subscriptions.add(subscription);



        // setUri runs on the io scheduler and builds the controller there; only setController runs
        // back on the main thread. An error is logged through logAttachError and ends this
        // subscription, so later URIs are not shown until the next attach.
        Subscription subscription2 = getItemViewModel().imageUri.observeOn(Schedulers.io()).map(this::setUri).observeOn(AndroidSchedulers.mainThread()).subscribe(mImageItemContentView::setController, ImageActivityItemView::logAttachError);
        subscriptions.add(subscription2);


        Subscription aspectRatioSubscription = getItemViewModel().aspectRatio.subscribe((s) -> mImageItemContentView.setAspectRatio(s));
        subscriptions.add(aspectRatioSubscription);

        Subscription imageClick = getItemViewModel().clickIntent.subscribe((clickIntent) -> {
            getContext().startActivity(clickIntent);
        });
        subscriptions.add(imageClick);

        // A non-null URI whose path does not end in .gif, ignoring case, is handed to
        // ShareableImageFactory. For example, "/img/photo.JPG" passes and "/img/clip.Gif" is
        // dropped here.
        Subscription viewSubscription = getItemViewModel().imageUri.filter(imageUri -> imageUri != null).filter((imageUri -> !imageUri.getPath().toLowerCase().endsWith(".gif"))).subscribe(imageUri -> {
            ShareableImageFactory.shareActivityItem(this, getContext(), R.string.md_image_sharing_filename, getItemViewModel().selected);
        });
        subscriptions.add(viewSubscription);

        // combineLatest waits until both imageUri and shareIntent have emitted, then pairs their
        // latest values on every new emission of either. Only pairs whose URI path ends in .gif
        // start the share intent, the mirror of the filter above.
        Subscription shareClick = Observable.combineLatest(getItemViewModel().imageUri, getItemViewModel().shareIntent, Pair::create).filter(stringIntentPair -> stringIntentPair.first != null).filter(stringIntentPair -> stringIntentPair.first.getPath().toLowerCase().endsWith(".gif")).observeOn(AndroidSchedulers.mainThread()).subscribe((stringIntentPair -> {
            getContext().startActivity(stringIntentPair.second);
        }));
        subscriptions.add(shareClick);

    }

    static void logAttachError(Throwable e) {
        AppLogger.error(e,"onAttachedToWindow");
    }

    @NonNull
    @Override
    public ImageActivityItemViewModel getItemViewModel() {

        // The view model is created on first use with the current audience and match, then reused
        // on every later call and attach.
        if(itemViewModel == null) {
            itemViewModel = new ImageActivityItemViewModel(getContext(), this.audience, match);
        }
        return itemViewModel;
    }

    // Builds the image controller; the progress bar stays visible until the final image is set or
    // the load fails.
    private DraweeController setUri(Uri uri) {
        AppLogger.debugWithCaller("setURI: " + uri);

        // setUri runs on the io thread, so the progress bar change is posted to the main looper
        // instead of being made here.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> mProgressBar.setVisibility(View.VISIBLE));

        imageUri = uri;

        PipelineDraweeControllerBuilder controller = (PipelineDraweeControllerBuilder)Fresco.newDraweeControllerBuilder()
                .setUri(uri);

        // Animated images such as GIFs start playing as soon as they are loaded.
        controller.setAutoPlayAnimations(true);
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // This and onFailure are the places that hide the bar again.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                mProgressBar.setVisibility(View.GONE);
            }
        });

        return controller.build();
    }
}
