/*
 * Polls live team statistics for a match and publishes them as a fixed list of comparison rows.
 * onRefresh subscribes to matchInput; each match pushed there starts a poll that loads team stats
 * through the offline API, builds nine rows of own team against opponent and emits them on
 * statisticRows, with loading set true before each fetch and false after each result or error.
 * onRefresh must run before a match is pushed, since matchInput is a PublishSubject and does not
 * replay earlier matches.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import de.bvb.android.R;
import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.teamStats.TeamStatistic;
import de.rallalor.core.api.models.rows.StatisticRow;
import de.rallalor.core.common.SaveUnboxing;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.RallaLorCacheOnlyApi;
import de.rallalor.core.utils.MatchUtils;
import de.rallalor.core.utils.TeamStatisticUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class LiveStatsViewModel extends AbstractViewPagerFragmentStatePagerAdapter.RefreshViewModel
{
	/**
	 * Holds the last row list, so a view that subscribes late still receives it.
	 */
	public final BehaviorSubject<List<StatisticRow>> statisticRows = BehaviorSubject.create();
	public final BehaviorSubject<Boolean> loading = BehaviorSubject.create();

	public final PublishSubject<Match> matchInput = PublishSubject.create();
	/**
	 * Any emission here ends the running poll; refreshSubject and the next match on matchInput end
	 * it as well.
	 */
	public final PublishSubject<Void> stopSignal = PublishSubject.create();

	/**
	 * Subscription to matchInput from the latest onRefresh call, null before the first call.
	 */
	private Subscription matchSubscription;

    public LiveStatsViewModel(Context context)
    {
		super(context);
    }

    @Override
    public void onRefresh()
	{
		// Dropping the listener from an earlier onRefresh keeps each match from starting one poll
		// per past refresh. The timer fires at once and then every 30 seconds, work runs on the io
		// scheduler and results arrive on the main thread; takeUntil(matchInput) ends the old poll
		// when the next match starts a new one.
		if (matchSubscription != null)
		{
			matchSubscription.unsubscribe();
		}

		// Polls the team statistics every 30 seconds until stopped or a new match arrives
		matchSubscription = matchInput.subscribe(match -> Observable.timer(0, 30, TimeUnit.SECONDS).takeUntil(refreshSubject).doOnNext(l -> loading.onNext(true)).flatMap(l -> MatchDayAPIFactory.getOfflineApi(getContext()).getTeamStats(match.tournament.id, match.season.getId(), match.id)).map(stats -> {
            // The lookups are not null-checked, so an exception here ends this poll through the
            // error handler below.
            TeamStatistic ownTeam = TeamStatisticUtils.getOwnTeamStatistic(stats.teamStatistics);
            TeamStatistic foreignTeam = TeamStatisticUtils.getOpponentTeamStatistic(stats.teamStatistics);
			// Every row gets this same ownClub flag; firstValue is always the own team and
			// secondValue the opponent.
			boolean own = MatchUtils.isHomeMatch(match);

			// Rows are added in a fixed order: possession, duels won, duels won in percent, shots,
			// shots on target, corners, offsides, fouls committed, fouls suffered.
			List<StatisticRow> items = new ArrayList<>();

			{
				StatisticRow row = new StatisticRow();

				// RELATIVE makes LiveStatisticItemViewModel use both possession values directly as
				// bar shares instead of dividing by their sum.
				row.type = StatisticRow.StatisticType.RELATIVE;
				row.titleRes = R.string.md_statistics_possession_title;
				row.iconRes = R.drawable.md_statistics_ic_ball;
				row.ownClub = own;

				row.firstValue = SaveUnboxing.unboxDouble(ownTeam.statistic.general.possession);
				row.secondValue = SaveUnboxing.unboxDouble(foreignTeam.statistic.general.possession);

				items.add(row);
			}

			{
				StatisticRow row = new StatisticRow();

				// ABSOLUTE counts are split into shares of their sum by the item view, so 30 duels
				// won against 20 shows as 60 and 40.
				row.type = StatisticRow.StatisticType.ABSOLUTE;
				row.titleRes = R.string.md_statistics_duels_title;
				row.iconRes = R.drawable.md_statistics_ic_ball;
				row.ownClub = own;

				row.firstValue = SaveUnboxing.unboxInt(ownTeam.statistic.general.duelsWon);
				row.secondValue = SaveUnboxing.unboxInt(foreignTeam.statistic.general.duelsWon);

				items.add(row);
			}

			{
				StatisticRow row = new StatisticRow();

				// Like possession, this row is RELATIVE, so its two values are shown as given
				// rather than as shares.
				row.type = StatisticRow.StatisticType.RELATIVE;
				row.titleRes = R.string.md_statistics_duels_percentage_title;
				row.iconRes = R.drawable.md_statistics_ic_ball;
				row.ownClub = own;

				row.firstValue = SaveUnboxing.unboxDouble(ownTeam.statistic.general.duelsWonInPercentage);
				row.secondValue = SaveUnboxing.unboxDouble(foreignTeam.statistic.general.duelsWonInPercentage);

				items.add(row);
			}

			{
				StatisticRow row = new StatisticRow();

				row.type = StatisticRow.StatisticType.ABSOLUTE;
				row.titleRes = R.string.md_statistics_shots_title;
				row.iconRes = R.drawable.md_ic_goal;
				row.ownClub = own;

				row.firstValue = SaveUnboxing.unboxInt(ownTeam.statistic.offensive.shots);
				row.secondValue = SaveUnboxing.unboxInt(foreignTeam.statistic.offensive.shots);

				items.add(row);
			}

			{
				StatisticRow row = new StatisticRow();

				row.type = StatisticRow.StatisticType.ABSOLUTE;
				row.titleRes = R.string.md_statistics_shots_on_target_title;
				row.iconRes = R.drawable.md_ic_goal;
				row.ownClub = own;

				row.firstValue = SaveUnboxing.unboxInt(ownTeam.statistic.offensive.shotsOnGoal);
				row.secondValue = SaveUnboxing.unboxInt(foreignTeam.statistic.offensive.shotsOnGoal);

				items.add(row);
			}

			{
				StatisticRow row = new StatisticRow();

				row.type = StatisticRow.StatisticType.ABSOLUTE;
				row.titleRes = R.string.md_statistics_corners_title;
				row.iconRes = R.drawable.md_ic_corner;
				row.ownClub = own;

				row.firstValue = SaveUnboxing.unboxInt(ownTeam.statistic.offensive.cornerKicks);
				row.secondValue = SaveUnboxing.unboxInt(foreignTeam.statistic.offensive.cornerKicks);

				items.add(row);
			}

			{
				StatisticRow row = new StatisticRow();

				row.type = StatisticRow.StatisticType.ABSOLUTE;
				row.titleRes = R.string.md_statistics_offside_title;
				row.iconRes = R.drawable.md_ic_offside;
				row.ownClub = own;

				row.firstValue = SaveUnboxing.unboxInt(ownTeam.statistic.offensive.offsides);
				row.secondValue = SaveUnboxing.unboxInt(foreignTeam.statistic.offensive.offsides);

				items.add(row);
			}

			{
				StatisticRow row = new StatisticRow();

				row.type = StatisticRow.StatisticType.ABSOLUTE;
				row.titleRes = R.string.md_statistics_played_fouls_title;
				row.iconRes = R.drawable.ic_foul;
				row.ownClub = own;

				row.firstValue = SaveUnboxing.unboxInt(ownTeam.statistic.foul.foulsCommitted);
				row.secondValue = SaveUnboxing.unboxInt(foreignTeam.statistic.foul.foulsCommitted);

				items.add(row);
			}

			{
				StatisticRow row = new StatisticRow();

				row.type = StatisticRow.StatisticType.ABSOLUTE;
				row.titleRes = R.string.md_statistics_received_fouls_title;
				row.iconRes = R.drawable.ic_foul;
				row.ownClub = own;

				row.firstValue = SaveUnboxing.unboxInt(ownTeam.statistic.foul.foulsSuffered);
				row.secondValue = SaveUnboxing.unboxInt(foreignTeam.statistic.foul.foulsSuffered);

				items.add(row);
			}

			return items;
        }).doOnNext(list -> loading.onNext(false)).takeUntil(stopSignal).takeUntil(matchInput).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(statisticRows::onNext, e -> {
            // An error emits on RallaLorCacheOnlyApi.invalidateSubject and clears loading; it also
            // terminates this poll, so no more fetches run until another match arrives on
            // matchInput.
            RallaLorCacheOnlyApi.invalidateSubject.onNext(null);

            loading.onNext(false);
        }), e -> L.errorStack("onResumed: ", e));
    }
}
