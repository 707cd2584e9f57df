/*
 * Shows the home and away team names for one match day row. The public constructor inflates the
 * layout, binds the two text views and creates the view model. On attach, each name stream updates
 * its text view until the view detaches.
 */
package de.rensavo.matchday.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.bvb.android.R;
import de.rensavo.matchday.viewmodels.poelerei.MatchDayItemViewModel;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxBindView;
import de.rallalor.core.rx.RxItemView;

public class MatchDayItemView extends LinearLayout implements RxItemView<MatchDayItemViewModel> {

    @BindView(R.id.matchDayListItemHomeTeamTextView)
    TextView mdHomeName;
    @BindView(R.id.matchDayListItemAwayTeamTextView)
    TextView mdAwayName;
    /**
     * Set only by the public constructor; it stays null for instances made through the protected
     * one.
     */
    private MatchDayItemViewModel viewModel;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The view model is created in the constructor, so it exists before the view is attached.
        RxBindView.untilViewDetachedOnMain(this, viewModel.homeTeamName)
                .filter(name -> !TextUtils.isEmpty(name))
                .subscribe(name -> {
                    // Empty names are filtered out above, so the label changes only when a
                    // non-empty name arrives.
                    mdHomeName.setText(name);
                    // Once shown, the label stays visible, because later empty names never reach
                    // this point.
                    mdHomeName.setVisibility(VISIBLE);
                }, e -> L.error(e,"onAttachedToWindow"));

        RxBindView.untilViewDetachedOnMain(this, viewModel.awayTeamName)
                .filter(name -> !TextUtils.isEmpty(name))
                .subscribe(name -> {
                    // Same rule for the away team name.
                    mdAwayName.setText(name);
                    mdAwayName.setVisibility(VISIBLE);
                }, error -> L.error(error, "onAttachedToWindow"));
    }

    @Override
    public MatchDayItemViewModel getItemViewModel() {
        return viewModel;
    }

    protected MatchDayItemView() {
        // Passes a null context and skips inflation, binding and view model creation.
        super(null);
    }

    public MatchDayItemView(Context context) {
        super(context);
        // Order matters: the layout must exist before binding, and the view model must exist
        // before the view is attached.
        inflate(context, R.layout.md_match_day_item_view, this);
        ButterKnife.bind(this);
        viewModel = new MatchDayItemViewModel(context);
    }
}
