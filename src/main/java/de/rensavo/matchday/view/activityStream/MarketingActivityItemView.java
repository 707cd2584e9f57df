/*
 * Shows a marketing activity item made of an optional image and a URL line, with a separate layout
 * for the match center style. On attach it wires the lazily created view model in both directions.
 * Taps on the URL text or the image go into one clicks subject, and the image URI, URL text, open
 * intent and share intent come back. Every stream is wrapped with RxBindView tied to this view
 * rather than stored in subscriptions.
 */
package de.rensavo.matchday.view.activityStream;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rensavo.matchday.viewmodels.poelerei.MarketingActivityItemViewModel;
import de.rallalor.core.logger.AppLogger;
import de.rallalor.core.rx.RxBindView;

import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.ViewObservable;
import rx.schedulers.Schedulers;

public class MarketingActivityItemView extends AbstractActivityItemView<MarketingActivityItemViewModel> {

    // Helper Variables =======================================================

    @Nullable
    private MarketingActivityItemViewModel itemViewModel;

    // Constructor ============================================================

    public MarketingActivityItemView(Context context, Style style) {
        super(context, style);
    }

    // UI Bindings ============================================================

    @BindView(R.id.contentImage)
    protected ImageView mContentImageView;

    @BindView(R.id.contentUrl)
    protected TextView mUrlTextView;

    // Getters ================================================================

    @Override
    public int getContentLayoutId() {
        // Only WAS_PASSIERT_MATCH_CENTER uses the match center layout; DEFAULT,
        // WAS_PASSIERT_MATCH_DAY and any other style use the default one.
        if(style == Style.WAS_PASSIERT_MATCH_CENTER) {
            return R.layout.md_marketing_activity_item_view_match_center;
        }
        return R.layout.md_marketing_activity_item_view;
    }

    // Lifecycle ===============================================================

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The URL text and the image both push the same null event, so the view model cannot tell
        // which one was tapped.
        RxBindView.untilViewDetached(this, ViewObservable.clicks(mUrlTextView)).subscribe((event) -> {
            getItemViewModel().clicks.onNext(null);
        }, throwable -> AppLogger.errorStack("error", throwable));

        RxBindView.untilViewDetached(this, ViewObservable.clicks(mContentImageView)).subscribe((event) -> {
            getItemViewModel().clicks.onNext(null);
        }, MarketingActivityItemView::logAttachError);

        // After the two observeOn steps the handler runs on the main thread. A null URI hides the
        // image, and a non-null one shows it and loads it through GlideUtils. An error is logged
        // and ends this stream.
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

        RxBindView.untilViewDetached(this, getItemViewModel().url).subscribe(mUrlTextView::setText, throwable -> AppLogger.errorStack("error", throwable));
        // Each intent from openUrlIntent or shareIntent is started as soon as it arrives; errors
        // are only logged.
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().openUrlIntent).subscribe((clickIntent) -> {
            getContext().startActivity(clickIntent);
        }, throwable -> AppLogger.errorStack("error", throwable));
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().shareIntent).subscribe(stringIntentPair -> {
            getContext().startActivity(stringIntentPair);
        }, throwable -> AppLogger.errorStack("error", throwable));
    }

    static void logAttachError(Throwable e) {
        AppLogger.errorStack("error", e);
    }

    @NonNull
    @Override
    public MarketingActivityItemViewModel getItemViewModel() {

        // The view model is built from the context and match on the first call and reused
        // afterwards.
        if(itemViewModel == null) {
            itemViewModel = new MarketingActivityItemViewModel(getContext(), match);
        }
        return itemViewModel;
    }
}
