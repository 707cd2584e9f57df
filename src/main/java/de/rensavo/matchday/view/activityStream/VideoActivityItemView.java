/*
 * Shows a video card. Each attach binds the lazily created view model's title, preview image and
 * video intents to the views, and feeds taps on the video container into the model's sample
 * trigger. Every stream is wrapped with RxBindView against this view instead of going into the
 * subscriptions collection.
 */
package de.rensavo.matchday.view.activityStream;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rensavo.matchday.viewmodels.poelerei.VideoActivityItemViewModel;
import de.rallalor.core.logger.AppLogger;
import de.rallalor.core.rx.RxBindView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.ViewObservable;
import rx.schedulers.Schedulers;

public class VideoActivityItemView extends AbstractActivityItemView<VideoActivityItemViewModel> {

    private VideoActivityItemViewModel viewModel;

    @BindView(R.id.titleText)
    protected TextView mTitleTextView;

    @BindView(R.id.imageView)
    protected ImageView mContentImageView;

    @BindView(R.id.contextText)
    protected TextView mContentTextView;

    @BindView(R.id.videoContainer)
    protected FrameLayout mVideoContainer;

    @BindView(R.id.titleTextWasPassierte)
    protected TextView mTitleWasPassierteTextView;

    public VideoActivityItemView(Context context, Style style) {
        super(context, style);
    }

    @Override
    public int getContentLayoutId() {
        // Only the match-day style picks the was-passiert layout; every other style, null
        // included, uses the default video layout.
        if (style == Style.WAS_PASSIERT_MATCH_DAY) {
            return R.layout.md_video_activity_item_view_was_passiert;
        }
        return R.layout.md_video_activity_item_view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Register listener
        RxBindView.untilViewDetached(this, ViewObservable.clicks(mVideoContainer))
                .subscribe(v -> getItemViewModel().sampleTrigger.onNext(null));

        // In every style the plain title and content text are hidden and the WasPassierte title is
        // shown, so the title stream always writes into that view.
        mTitleTextView.setVisibility(GONE);
        mTitleWasPassierteTextView.setVisibility(VISIBLE);
        RxBindView.untilViewDetached(this, getItemViewModel().title).subscribe(mTitleWasPassierteTextView::setText);
        mContentTextView.setVisibility(GONE);

        // Set poster view
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().previewImageUri).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                            // Null hides the poster image; any other URI shows it and loads it
                            // with Glide.
                            if (uri != null) {
                                mContentImageView.setVisibility(VISIBLE);
                                GlideUtils.loadUriImage(uri, mContentImageView);
                            } else {
                                mContentImageView.setVisibility(GONE);
                            }
                        },
                        throwable -> AppLogger.errorStack("error", throwable)
                );

        // The primary and secondary intent streams are merged, so an emission from either one
        // starts an activity.
        RxBindView.untilViewDetachedOnMain(this, Observable.merge(getItemViewModel().videoIntent, getItemViewModel().secondaryVideoIntent))
                .subscribe(intent -> getContext().startActivity(intent));
    }

    @Override
    public VideoActivityItemViewModel getItemViewModel() {
        // Created once, on the first call, from the context and match, then reused.
        if (viewModel == null) {
            viewModel = new VideoActivityItemViewModel(getContext(), match);
        }
        return viewModel;
    }
}
