package de.rensavo.matchday.view;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.matchday.viewmodels.poelerei.MatchDayItemViewModel;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxBindView;
import de.rallalor.core.rx.RxItemView;

/**
 * Row holding home and away team names. Each name view becomes visible only when a non-empty name
 * arrives.
 */
public class MatchDayItemView extends LinearLayout implements RxItemView<MatchDayItemViewModel> {

    @BindView(R.id.matchDayListItemHomeTeamTextView)
    TextView mdHomeName;
    @BindView(R.id.matchDayListItemAwayTeamTextView)
    TextView mdAwayName;
    private MatchDayItemViewModel viewModel;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // viewModel is never assigned in this class, so it must be set before the view is
        // attached.
        RxBindView.untilViewDetachedOnMain(this, viewModel.homeTeamName)
                .w(name -> !TextUtils.isEmpty(name))
                .j0(name -> {
                    // Null or empty names are filtered out, leaving the earlier text and
                    // visibility unchanged.
                    mdHomeName.setText(name);
                    mdHomeName.setVisibility(VISIBLE);
                }, e -> L.error(e,"onAttachedToWindow"));

        RxBindView.untilViewDetachedOnMain(this, viewModel.awayTeamName)
                .w(name -> !TextUtils.isEmpty(name))
                .j0(name -> {
                    mdAwayName.setText(name);
                    mdAwayName.setVisibility(VISIBLE);
                }, error -> L.error(error, "onAttachedToWindow"));
    }

    @Override
    public MatchDayItemViewModel getItemViewModel() {
        return viewModel;
    }

    protected MatchDayItemView() {
        super(null);
    }
}
