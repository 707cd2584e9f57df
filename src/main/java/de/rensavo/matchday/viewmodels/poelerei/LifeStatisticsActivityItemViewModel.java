/*
 * Converts each statistics activity item from the inherited events stream into a StatisticRow and
 * publishes it on statisticRow. The title and icon come from the item's statistic type, the two
 * values from the item's first two values, and the row type, ABSOLUTE or RELATIVE, from the item's
 * absolute flag.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import de.bvb.android.R;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.StatisticsActivityItem;
import de.rallalor.core.api.models.rows.StatisticRow;

import rx.subjects.BehaviorSubject;

public class LifeStatisticsActivityItemViewModel extends AbstractActivityItemViewModel<StatisticsActivityItem>
{
    public final BehaviorSubject<StatisticRow> statisticRow = BehaviorSubject.create();

    public LifeStatisticsActivityItemViewModel(Context context, Match match)
    {
        super(context, match);

		events.map(item -> {
			StatisticRow row = new StatisticRow();

			// Only the first entry of item.teams is checked: club id 2 there sets ownClub, any
			// other id leaves the field as the new row had it. An empty teams list makes get(0)
			// throw inside the map.
			if(item.teams.get(0).clubId == 2)
			{
				row.ownClub = true;
            }

            switch(item.statisticType)
            {
                case POSESSION:
	                row.titleRes = R.string.md_statistics_possession_title;
	                row.iconRes = R.drawable.md_statistics_ic_ball;
                    break;
                case SHOTS:
	                row.titleRes = R.string.md_statistics_shots_title;
	                row.iconRes = R.drawable.md_ic_goal;
                    break;
                case SHOTS_ON_GOAL:
	                row.titleRes = R.string.md_statistics_shots_on_target_title;
	                row.iconRes = R.drawable.md_ic_goal;
                    break;
	            // Both duel variants share one title and icon; they differ only in the absolute
	            // flag the item carries.
	            case DUELS_WON_IN_PERCENTAGE:
	            case DUELS_WON:
	                row.titleRes = R.string.md_statistics_duels_title;
	                row.iconRes = R.drawable.md_statistics_ic_ball;
                    break;
                case CORNER_KICKS:
	                row.titleRes = R.string.md_statistics_corners_title;
	                row.iconRes = R.drawable.md_ic_corner;
                    break;
                case OFFSIDES:
	                row.titleRes = R.string.md_statistics_offside_title;
	                row.iconRes = R.drawable.md_ic_offside;
                    break;
                // This case also sets absolute on the incoming item itself, so the type check
                // below yields ABSOLUTE for accurate passes whatever flag arrived, and the row is
                // marked emphasized.
                case ACCURATE_PASSES_IN_PERCENTAGE:
	                row.titleRes = R.string.md_statistics_accurate_passes_title;
	                row.iconRes = R.drawable.md_statistics_ic_ball;
                    item.absolute = true;
	                row.emphasized = true;
                    break;
	            case YELLOW_CARDS:
		            row.titleRes = R.string.md_statistics_yellow_cards_title;
		            row.iconRes = R.drawable.ic_yellow_card;
		            break;
	            case RED_CARDS:
		            row.titleRes = R.string.md_statistics_red_cards_title;
		            row.iconRes = R.drawable.ic_red_card;
		            break;
	            case YELLOW_RED_CARDS:
		            row.titleRes = R.string.md_statistics_yellow_red_cards_title;
		            row.iconRes = R.drawable.ic_yellow_red_card;
					break;
	            case FOULS_COMMITTED:
		            row.titleRes = R.string.md_statistics_played_fouls_title;
		            row.iconRes = R.drawable.ic_foul;
					break;
                // Unknown statistic types still produce a row, with a placeholder title and the
                // launcher icon.
                default:
	                row.titleRes = R.string.md_statistics_empty_title;
	                row.iconRes = R.mipmap.ic_launcher;
                    break;
            }

            // The first entry of item.values becomes firstValue and the second secondValue; fewer
            // than two entries make get throw.
            row.firstValue = item.values.get(0);
            row.secondValue = item.values.get(1);

            // In LiveStatisticItemViewModel, ABSOLUTE rows are split into shares of the two
            // values' sum, while RELATIVE rows are used as given.
            row.type = item.absolute ? StatisticRow.StatisticType.ABSOLUTE : StatisticRow.StatisticType.RELATIVE;

            return row;
        }).subscribe(statisticRow::onNext);
    }
}
