/*
 * Shows one live match statistic as either a percentage ring with percent labels or a weighted
 * two-part bar, together with a title, an icon, two value texts and a share button. A styled
 * attribute picks one of two layouts before ButterKnife binds the child views. setMatch stores the
 * match and the audience read from UserPreferences, and the view model is created lazily from that
 * match on first request. While the view is attached, view model streams drive the visible
 * elements, and the ownClub flag decides which side is highlighted in the ring, the bar and the
 * text colors.
 */
package de.rensavo.matchday.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.utils.ShareableImageFactory;
import de.rensavo.matchday.viewmodels.poelerei.LiveStatisticItemViewModel;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxBindView;
import de.rallalor.core.rx.RxItemView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Observable;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;

public class LiveStatisticItemView extends FrameLayout implements RxItemView<LiveStatisticItemViewModel> {

    /**
     * Read from the layout attributes before inflation. A value of 1 selects the match center
     * layout and any other value the live layout; 0 also keeps highlighted text black instead of
     * white.
     */
    private int showMode = 0;
    private LiveStatisticItemViewModel viewModel;

    @BindView(R.id.liveStatisticCirclePercentView)
    protected CircularPercentageView mCirclePercentView;
    @BindView(R.id.liveStatisticTitleTextView)
    protected TextView mTitleTextView;
    @BindView(R.id.liveStatisticLeftPointsTextView)
    protected TextView mLeftPointsTextView;
    @BindView(R.id.liveStatisticLeftPointsPercentTextView)
    protected TextView mLeftPointsPercentTextView;
    @BindView(R.id.liveStatisticRightPointsTextView)
    protected TextView mRightPointsTextView;
    @BindView(R.id.liveStatisticRightPointsPercentTextView)
    protected TextView mRightPointsPercentTextView;
    @BindView(R.id.liveStatisticMainImageView)
    protected ImageView mMainImageView;
    @BindView(R.id.liveStatisticScalaContainer)
    protected View mHorizontalScalaContainer;
    @BindView(R.id.liveStatisticLeftScalaView)
    protected View mLeftScalaView;
    @BindView(R.id.liveStatisticRightScalaView)
    protected View mRightScalaView;
    @BindView(R.id.shareContentContainer)
    protected LinearLayout mShareContentContainer;
    @BindView(R.id.liveStatsBackground)
    protected LinearLayout mBackgroundContainer;
    @BindView(R.id.statsShareButton)
    protected Button mStatsShareButton;

    /**
     * Set only by setMatch; the view model keeps whatever value this holds when getItemViewModel
     * first runs.
     */
    protected Match match;
    /**
     * Read by the share click handler, so setMatch must run before a share click.
     */
    protected UserPreferences.Audience audience;

    public LiveStatisticItemView(Context context) {
        this(context, null);
    }

    protected int scaleToDensity(int values) {
        // Scales a value by the screen's horizontal physical dpi relative to 160 and rounds the
        // result; at 320 xdpi, 2 becomes 4.
        return Math.round(values * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public LinearLayout getBackgroundContainer() {
        return mBackgroundContainer;
    }

    @ColorRes
    private int getShowModeColorTextColor() {
        // Mode 0 draws highlighted text and the highlighted bar in black, and any other mode draws
        // them in white.
        return showMode == 0 ? R.color.black : R.color.white;
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                de.rensavo.bvbandroid.bvb.R.styleable.LiveStatisticItemView);
        try {
            // Index 0 of the styleable, defaulting to 0; if reading throws, showMode keeps its
            // initial 0.
            showMode = a.getInt(0, 0);
        } catch(Exception e) {
            L.debugWithCaller("Caught exception when reading attributes: " + e);
            L.debugWithCaller("Investigate! The layout may be wrong now!");
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Every binding below lasts only while the view is attached, so each new attach subscribes
        // again.
        super.onAttachedToWindow();

        // share button
        RxBindView.untilViewDetachedOnMain(this, ViewObservable.clicks(mStatsShareButton))
                .map((OnClickEvent onClicked) -> {
                    // A click is tracked only when the audience has a tracking name. Each click
                    // then pushes the view model into its clicked subject, the same subject that
                    // is handed to ShareableImageFactory.shareContent below.
                    if(!TextUtils.isEmpty(audience.getTrackingName())) {
                        GoogleTracker.createTrackingMap(getContext(), BVBTrackingMap.class)
                                .shareItem(audience.getTrackingName(), LiveStatisticItemView.class.getSimpleName());
                    }
                    // Downstream ignores the mapped value; only the emission matters.
                    return null;
                })
                .subscribe(aVoid -> getItemViewModel().clicked.onNext(getItemViewModel()));

        // set sharer
        ShareableImageFactory.shareContent(this, getContext(),
                R.string.md_statistic_sharing_filename, getItemViewModel().clicked);

        // set the icon
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().icon).subscribe(mMainImageView::setImageDrawable);

        // set title
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().title).subscribe(mTitleTextView::setText);

        // toggle between absolute and percent display
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().absolute).subscribe(absolute -> {
            // Absolute values show only the horizontal bar, and percentages show the ring and
            // percent labels instead, so the two modes never appear together.
            if (absolute) {
                mLeftPointsPercentTextView.setVisibility(GONE);
                mRightPointsPercentTextView.setVisibility(GONE);
                mCirclePercentView.setVisibility(GONE);
                mHorizontalScalaContainer.setVisibility(VISIBLE);
            } else {
                mLeftPointsPercentTextView.setVisibility(VISIBLE);
                mRightPointsPercentTextView.setVisibility(VISIBLE);
                mCirclePercentView.setVisibility(VISIBLE);
                mHorizontalScalaContainer.setVisibility(GONE);
            }
        });

        RxBindView.untilViewDetached(this, getItemViewModel().emphasized).subscribe(emphasized -> {
            // emphasized
            mLeftPointsPercentTextView.setVisibility(VISIBLE);
            // Any emission makes both percent labels visible, whatever its value. This binding
            // uses untilViewDetached rather than the OnMain variant the others use.
            mRightPointsPercentTextView.setVisibility(VISIBLE);
        });

        // Pairs the distribution with ownClub, which arrives as the second element. Like the
        // other bindings, this subscription is wrapped in RxBindView.
        RxBindView.untilViewDetachedOnMain(this, Observable.combineLatest(getItemViewModel().distribution, getItemViewModel().ownClub, Pair::create))
                .subscribe(distributionBooleanPair -> {
            // The ring takes the first value as its percentage, and ownClub true makes the inner
            // arc the highlighted one. combineLatest emits once both streams have a value, and
            // again on each later value from either stream.
            mCirclePercentView.setPercentage(distributionBooleanPair.first.firstValue, distributionBooleanPair.second);

            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) mRightScalaView.getLayoutParams();
            // Each bar takes the share of the value above it: with 60/40, the left weight is 60
            // and the right is 40.
            rightParams.weight = distributionBooleanPair.first.secondValue;
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) mLeftScalaView.getLayoutParams();
            leftParams.weight = distributionBooleanPair.first.firstValue;
            View leftScalaView = null;
            View rightScalaView = null;

            // With ownClub true the left bar is highlighted at full height and the right bar gets
            // scaled 3-unit top and bottom margins. Otherwise the right bar is highlighted and the
            // left bar is inset.
            if (distributionBooleanPair.second) {
                leftScalaView = mLeftScalaView;
                rightScalaView = mRightScalaView;
                leftParams.setMargins(0, 0, scaleToDensity(2), 0);
                rightParams.setMargins(scaleToDensity(2), scaleToDensity(3), 0, scaleToDensity(3));
                // swapped so that each view gets its own params below
                LinearLayout.LayoutParams params = leftParams;
                leftParams = rightParams;
                rightParams = params;
            } else {
                leftScalaView = mRightScalaView;
                rightScalaView = mLeftScalaView;
                rightParams.setMargins(scaleToDensity(2), 0, 0, 0);
                leftParams.setMargins(scaleToDensity(2), scaleToDensity(3), scaleToDensity(2), scaleToDensity(3));
            }

            // The highlighted bar uses the show-mode color, and the other bar uses steel.
            leftScalaView.setBackgroundColor(getResources().getColor(getShowModeColorTextColor()));
            rightScalaView.setBackgroundColor(getResources().getColor(R.color.steel));
            // Setting the params object again requests a new layout, so the changed weights and
            // margins take effect.
            leftScalaView.setLayoutParams(rightParams);
            rightScalaView.setLayoutParams(leftParams);

        });

        // The value texts show in both display modes; only the percent labels toggle.
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().firstValueText).subscribe(mLeftPointsTextView::setText);
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().secondValueText).subscribe(mRightPointsTextView::setText);

        // set color of text + percent
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().ownClub).subscribe(homeGame -> {
            TextView first;
            TextView firstPercent;
            TextView second;
            TextView secondPercent;

            // A home game colors both left texts with the show-mode color and both right texts
            // steel; otherwise the sides swap.
            if(homeGame) {
                first = mLeftPointsPercentTextView;
                firstPercent = mLeftPointsTextView;
                second = mRightPointsPercentTextView;
                secondPercent = mRightPointsTextView;
            } else {
                first = mRightPointsPercentTextView;
                firstPercent = mRightPointsTextView;
                second = mLeftPointsPercentTextView;
                secondPercent = mLeftPointsTextView;
            }
            first.setTextColor(getResources().getColor(getShowModeColorTextColor()));
            firstPercent.setTextColor(getResources().getColor(getShowModeColorTextColor()));

            second.setTextColor(getResources().getColor(R.color.steel));
            secondPercent.setTextColor(getResources().getColor(R.color.steel));
        });
    }

    public void setMatch(@NonNull Match match) {
        this.match = match;
        // The audience is recomputed on each call, but an existing view model keeps the match it
        // was created with.
        this.audience = new UserPreferences(getContext()).getAudience(match);
    }

    public LiveStatisticItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStatisticItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // Must run before inflation, because showMode picks the layout.
        readAttributes(context, attrs);

        if(showMode == 1) {
            inflate(getContext(), R.layout.match_center_statistic_item_view, this);
        } else {
            inflate(getContext(), R.layout.live_statistic_item_view, this);
        }

        // Binds after inflation so every @BindView id can be found among the inflated children.
        ButterKnife.bind(this);
    }

    @Override
    public LiveStatisticItemViewModel getItemViewModel() {
        if (viewModel == null) {
            // Created on the first call with the current match, which is null if setMatch has not
            // run yet.
            viewModel = new LiveStatisticItemViewModel(getContext(), match);
        }
        return viewModel;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ShowMode {
    }
}
