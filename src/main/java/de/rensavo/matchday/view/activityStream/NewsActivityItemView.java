/*
 * Shows a news activity item with a title, component title, text and optional image, with a
 * separate layout for the match day style. On attach it subscribes to the lazily created view
 * model, wrapping each stream with RxBindView tied to this view. The texts and image come in, and
 * a tap anywhere on the news container goes out. Any open or share intent that comes back starts
 * an activity.
 */
package de.rensavo.matchday.view.activityStream;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rensavo.matchday.viewmodels.poelerei.NewsActivityItemViewModel;
import de.rallalor.core.logger.AppLogger;
import de.rallalor.core.rx.RxBindView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.ViewObservable;
import rx.schedulers.Schedulers;

public class NewsActivityItemView extends AbstractActivityItemView<NewsActivityItemViewModel> {

    // Helper Variables =======================================================

    @Nullable
    private NewsActivityItemViewModel itemViewModel;

    // Constructor ============================================================

    public NewsActivityItemView(Context context, Style style) {
        super(context, style);
    }

    // UI Bindings ============================================================

    @BindView(R.id.titleText)
    protected TextView mTitleTextView;

    @BindView(R.id.subtTitleText)
    protected TextView mSubTitleTextView;

    @BindView(R.id.contentImage)
    protected ImageView mContentImageView;

    @BindView(R.id.contentText)
    protected TextView mContentTextView;

    @BindView(R.id.newsContainer)
    protected LinearLayout mNewsContainer;

    // Getters ================================================================

    @Override
    public int getContentLayoutId() {

        // Only WAS_PASSIERT_MATCH_DAY gets the alternate layout; every other style uses the
        // default one.
        if(style == Style.WAS_PASSIERT_MATCH_DAY){
            return R.layout.md_news_activity_item_view_was_passierte;
        }

        return R.layout.md_news_activity_item_view;
    }

    // Lifecycle ===============================================================

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A tap on the whole news container is sent to shareClicks, not to a separate open stream.
        RxBindView.untilViewDetachedOnMain(this, ViewObservable.clicks(mNewsContainer)).subscribe((event) -> {
            getItemViewModel().shareClicks.onNext(null);
        }, e ->{AppLogger.error(e, "onAttachedToWindow");});

        RxBindView.untilViewDetached(this, getItemViewModel().title).subscribe(mTitleTextView::setText, e ->{AppLogger.error(e, "onAttachedToWindow");});
        // The component title fills the sub title view. Its errors go through logAttachError,
        // which logs the same message as the inline handlers beside it.
        RxBindView.untilViewDetached(this, getItemViewModel().componentTitle).subscribe(mSubTitleTextView::setText, NewsActivityItemView::logAttachError);
        RxBindView.untilViewDetached(this, getItemViewModel().text).subscribe(mContentTextView::setText, e ->{AppLogger.error(e, "onAttachedToWindow");});
        // After both observeOn steps the handler runs on the main thread. A null URI hides the
        // image view, and any other URI is loaded through GlideUtils.
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().imageUri)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                    if (uri != null) {
                        mContentImageView.setVisibility(VISIBLE);
                        GlideUtils.loadUriImage(uri, mContentImageView);
                    } else {
                        mContentImageView.setVisibility(GONE);
                    }
                }, throwable -> {
                    AppLogger.errorStack("error", throwable);
                });

        // merge joins openIntent and shareIntent into one stream, so an intent from either starts
        // an activity. An error in either ends the merged stream for both.
        RxBindView.untilViewDetachedOnMain(this, Observable.merge(getItemViewModel().openIntent, getItemViewModel().shareIntent)).subscribe(intent -> getContext().startActivity(intent), e ->{AppLogger.error(e, "onAttachedToWindow");});
    }

    static void logAttachError(Throwable e) {
        AppLogger.error(e, "onAttachedToWindow");
    }

    @NonNull
    @Override
    public NewsActivityItemViewModel getItemViewModel() {
        if(itemViewModel == null) {
            itemViewModel = new NewsActivityItemViewModel(getContext(), match);
        }

        return itemViewModel;
    }
}
