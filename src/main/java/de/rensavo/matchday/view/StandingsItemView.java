/*
 * Renders one standings table row with rank, club emblem, club name, points and a trend icon. The
 * constructor inflates and binds the row, fixes its size for placement in an AbsListView and
 * creates the view model. That order means the model's streams exist by the time
 * onAttachedToWindow subscribes each of them to a child view until detach.
 */
package de.rensavo.matchday.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.bvb.android.R;
import de.rensavo.matchday.viewmodels.poelerei.StandingsItemViewModel;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxBindView;
import de.rallalor.core.rx.RxItemView;
import de.rallalor.core.utils.DeviceUtils;

public class StandingsItemView extends LinearLayout implements RxItemView<StandingsItemViewModel> {

    @BindView(R.id.container)
    LinearLayout mContainer;
    @BindView(R.id.rankTextView)
    TextView mRankTextView;
    @BindView(R.id.emblemImageView)
    ImageView mEmblemImageView;
    @BindView(R.id.clubNameTextView)
    TextView mClubNameTextView;
    @BindView(R.id.pointsTextView)
    TextView mPointsTextView;
    @BindView(R.id.trendImageView)
    ImageView mTrendImageView;

    /**
     * Created in the constructor and never replaced, so all bindings share one model.
     */
    private StandingsItemViewModel viewModel;

    @Override
    protected void onAttachedToWindow() {
        // Each binding logs its failures with L.errorStack, and Glide reloads the emblem whenever
        // a new logo uri arrives.
        super.onAttachedToWindow();

        // rank
        RxBindView.untilViewDetachedOnMain(this,viewModel.rank).subscribe(rank -> {
            mRankTextView.setText(rank);
        }, error -> L.errorStack("error" , error));

        // club name
        RxBindView.untilViewDetachedOnMain(this,viewModel.teamName).subscribe(name -> {
            mClubNameTextView.setText(name);
        }, error -> L.errorStack("error" , error));

        // points
        RxBindView.untilViewDetachedOnMain(this,viewModel.points).subscribe(points -> {
            mPointsTextView.setText(points);
        }, error -> L.errorStack("error" , error));

        // trend
        RxBindView.untilViewDetachedOnMain(this,viewModel.trendDrawable).subscribe(trendDrawable -> {
            mTrendImageView.setImageDrawable(trendDrawable);
        }, error -> L.errorStack("error" , error));

        // logo
        RxBindView.untilViewDetachedOnMain(this,viewModel.logoUri).subscribe(
                uri ->
                        Glide.with(mEmblemImageView).load(uri).into(mEmblemImageView),
                error -> L.errorStack("error", error));

        // text and trend icon color
        RxBindView.untilViewDetached(this,viewModel.backgroundColor).subscribe(color -> {
            // Values from the model's backgroundColor stream color all three texts and tint the
            // trend icon. This binding and the next one use untilViewDetached rather than the
            // OnMain variant.
            mRankTextView.setTextColor(color);
            mClubNameTextView.setTextColor(color);
            mPointsTextView.setTextColor(color);
            // SRC_ATOP applies the color only where the icon is opaque, so its shape is kept.
            mTrendImageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }, error -> L.errorStack("error" , error));

        // container background color
        RxBindView.untilViewDetached(this,viewModel.textColor).subscribe(color -> {
            // Values from the model's textColor stream fill the container background.
            mContainer.setBackgroundColor(color);
        }, error -> L.errorStack("error" , error));

    }

    public StandingsItemView(Context context) {
        this(context, null);
    }

    public StandingsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandingsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.md_standings_item_view, this);
        ButterKnife.bind(this);
        // Children are laid out side by side across the row.
        setOrientation(HORIZONTAL);
        // A weight sum of 100 makes the children's layout weights read as percentages of the row
        // width.
        setWeightSum(100);
        // Uses AbsListView.LayoutParams for placement in an AbsListView; the row fills the list's
        // width and has a fixed height of 50 dp.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(getContext(), 50)));
        // Built last, after binding, so the views and the model are both ready before the row can
        // be attached.
        viewModel = new StandingsItemViewModel(getContext());
    }

    @Override
    public StandingsItemViewModel getItemViewModel() {
        // Never null for views built through the constructors shown.
        return viewModel;
    }

}
