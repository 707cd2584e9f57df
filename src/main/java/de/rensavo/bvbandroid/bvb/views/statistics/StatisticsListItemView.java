/*
 * Shows one statistic comparing a home value and an away value: a headline, the two value texts
 * and a progress bar that fills to the home side's share. bindItem writes the texts, then applies
 * the highlighted or normal style, then sets the bar from the item's numeric parts. recycle clears
 * only the headline. All other views are overwritten by the next bindItem.
 */
package de.rensavo.bvbandroid.bvb.views.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.IViewReusing;
import de.rallalor.core.viewmodel.StatisticItem;

public class StatisticsListItemView extends RelativeLayout implements IViewReusing<StatisticItem> {

    /**
     * Bound from the inflated statistics_list_item_view layout. A missing id makes the constructor
     * throw.
     */
    @BindView(R.id.statisticsHeadlineView)
    TextView mContentTextView;

    @BindView(R.id.statisticsHomeValue)
    TextView mHomeValueTextView;

    @BindView(R.id.statisticsTopValueIndicator)
    ProgressBar mHomeValueIndicatorView;

    @BindView(R.id.statisticsAwayValue)
    TextView mAwayValueTextView;

    public StatisticsListItemView(final Context context) {
        this(context, null, 0);
    }

    public StatisticsListItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating attaches the layout's children to this view, so ButterKnife.bind can then find
        // the ids beneath it.
        LayoutInflater.from(getContext()).inflate(R.layout.statistics_list_item_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Sets the home share as a whole percentage. For example, home 3 and away 1 give total 4 and
     * result 0.75, so progress is 75. Home 2 and away 1 give 0.666…, which the int cast truncates
     * to 66. When both parts are 0, 0.0/0.0 is NaN and the cast yields 0.
     */
    private void setProgressBars(final StatisticItem viewModel) {

        double homePart = viewModel.getHomeNumber();
        double awayPart = viewModel.getAwayNumber();
        double total = homePart + awayPart;

        double result  = homePart/total;

        mHomeValueIndicatorView.setProgress((int) (result *100));
    }

    /**
     * Swaps the progress drawable and the bar's background colour together with the two text
     * colours. Highlighted rows use black home text and white away text, and other rows use the
     * opposite.
     */
    private void setStyle(boolean highlighted) {
        if (highlighted) {
            mHomeValueIndicatorView.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.statistic_list_item_progress_bvb));
            mHomeValueIndicatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.statistics_bar_away_team));
            mHomeValueTextView.setTextColor(getContext().getResources().getColor(R.color.black));
            mAwayValueTextView.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            mHomeValueIndicatorView.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.statistic_list_item_progress_not_bvb));
            mHomeValueIndicatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.broom));
            mHomeValueTextView.setTextColor(getContext().getResources().getColor(R.color.white));
            mAwayValueTextView.setTextColor(getContext().getResources().getColor(R.color.black));
        }
    }

    /**
     * Only the headline is cleared. The values, the style and the bar are replaced when the next
     * item is bound.
     */
    @Override
    public void recycle() {
        mContentTextView.setText(null);
    }

    @Override
    public void bindItem(final StatisticItem viewModel) {
        mContentTextView.setText(viewModel.getTitle());

        mHomeValueTextView.setText(viewModel.getHomeValue());
        mAwayValueTextView.setText(viewModel.getAwayValue());

        setStyle(viewModel.isHighlighted());
        setProgressBars(viewModel);
    }

}
