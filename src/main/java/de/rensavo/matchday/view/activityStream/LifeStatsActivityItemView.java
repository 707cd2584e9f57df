/*
 * Shows a live statistic inside an activity stream item by hosting a LiveStatisticItemView and
 * feeding it rows from its own view model. On each attach it hides the share controls, passes the
 * match on and registers the item with ShareableImageFactory. The row forwarding is set up only on
 * the first attach.
 */
package de.rensavo.matchday.view.activityStream;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.matchday.utils.ShareableImageFactory;
import de.rensavo.matchday.view.LiveStatisticItemView;
import de.rensavo.matchday.viewmodels.poelerei.LifeStatisticsActivityItemViewModel;
import de.rallalor.core.logger.AppLogger;

public class LifeStatsActivityItemView extends AbstractActivityItemView<LifeStatisticsActivityItemViewModel> {

    // Views =====================================================

    @BindView(R.id.liveStatisticItemView)
    LiveStatisticItemView mLiveStatisticItemView;

    // Helper Variables =======================================================

    @Nullable
    private LifeStatisticsActivityItemViewModel itemViewModel;

    private boolean statisticRowForwarded;

    // Constructor ============================================================

    public LifeStatsActivityItemView(Context context, Style style) {
        super(context, style);
    }

    // Getters ================================================================

    @Override
    public int getContentLayoutId() {
        // WAS_PASSIERT_MATCH_DAY gets its own layout; WAS_PASSIERT_MATCH_CENTER, DEFAULT and any
        // other style fall through to the match center layout.
        switch (style) {
            case WAS_PASSIERT_MATCH_DAY:
                return R.layout.md_live_stats_activity_item_view;
            case WAS_PASSIERT_MATCH_CENTER:
            default:
                return R.layout.md_live_stats_activity_item_view_match_center;
        }
    }

    // Initializer ============================================================

    @Override
    protected void initLayout() {
        super.initLayout();

        // The inner view's background is made transparent so the item's own background shows
        // through, and the comment text is black in every style.
        mLiveStatisticItemView.getBackgroundContainer().setBackgroundColor(Color.TRANSPARENT);
        mCommentTextView.setTextColor(getResources().getColor(R.color.black));
    }

    // Lifecycle ===============================================================

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This item shows no share button; sharing runs through ShareableImageFactory below.
        mShareButton.setVisibility(GONE);
        mShareContainer.setVisibility(GONE);

        mLiveStatisticItemView.setMatch(match);

        // Each row is pushed into the inner view model with onNext. An error is logged and ends
        // the forwarding. The forwarding is set up only once per item.
        if (!statisticRowForwarded) {
            // The forwarding subscription is not kept in subscriptions, so it outlives a detach.
            // Without the flag, each reattach would add another subscriber, and every row would
            // reach the inner view model once more per attach.
            statisticRowForwarded = true;
            getItemViewModel().statisticRow
                    .subscribe(mLiveStatisticItemView.getItemViewModel().events::onNext, e -> AppLogger.errorStack("error", e));
        }

        ShareableImageFactory.shareActivityItem(this, getContext(), R.string.md_statistic_sharing_filename, getItemViewModel().selected);
    }

    @Override
    @NonNull
    public LifeStatisticsActivityItemViewModel getItemViewModel() {
        if (itemViewModel == null) itemViewModel = new LifeStatisticsActivityItemViewModel(getContext(), match);
        return itemViewModel;
    }
}
