/*
 * Turns each match-day row into the texts of a match entry, a status line and the home and away
 * team names, published on public subjects. The constructor also derives logo URIs, a score string
 * and a score color into subjects local to it. Every chain subscribes to the cast items on its own
 * with a handler that logs through L, so a failure ends only that chain.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import de.bvb.android.R;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.rows.MatchDayItemRow;
import de.rallalor.core.api.models.rows.MatchDayRow;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxItemViewModel;
import de.rallalor.core.utils.MatchUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class MatchDayItemViewModel extends RxItemViewModel<MatchDayRow>
{
	public final BehaviorSubject<String> statusText = BehaviorSubject.create();
	public final BehaviorSubject<String> homeTeamName = BehaviorSubject.create();
	public final BehaviorSubject<String> awayTeamName = BehaviorSubject.create();

    @SuppressLint("DefaultLocale")
    public MatchDayItemViewModel(Context context)
    {
        super(context);

        // cast makes any event that is not a MatchDayItemRow fail with a ClassCastException in
        // every chain built on items.
        Observable<MatchDayItemRow> items = events.cast(MatchDayItemRow.class);

        // Live takes precedence over event status: a live match shows the live text, an upcoming
        // one its start hour and minute, e.g. 18 and 30 for an 18:30 kickoff, a past one the
        // finished text, and any other status emits null.
        items.map((Func1<MatchDayItemRow, String>)element -> {
            Match match = element.match;

            if(match.live)
            {
                return getContext().getResources().getString(R.string.md_live);
            }
            else if(match.eventStatus == Match.EventStatus.UPCOMING_MATCH)
            {
                return getContext().getResources().getString(R.string.md_starts_at, element.match.startDateTime.getHourOfDay(), element.match.startDateTime.getMinuteOfHour());
            }
            else if(match.eventStatus == Match.EventStatus.PAST_MATCH)
            {
                return getContext().getResources().getString(R.string.md_finished);
            }

            return null;
        }).subscribe(statusText::onNext, e -> L.errorStack("MatchDayItemViewModel", e));

	    {
		    BehaviorSubject<Uri> homeTeamLogoUri = BehaviorSubject.create();

		    items.map((Func1<MatchDayItemRow, Team>)element -> MatchUtils.getTeam(element.match, Team.Alignment.HOME))
				    .map(team -> team.club.emblem.smallImageUrl)
				    .map(Uri::parse)
				    .subscribe(homeTeamLogoUri::onNext, e -> L.errorStack("MatchDayItemViewModel", e));

		    // The name chain repeats the getTeam lookup instead of sharing the logo chain, so a
		    // failing logo lookup does not stop the name.
		    items.map((Func1<MatchDayItemRow, Team>)element -> MatchUtils.getTeam(element.match, Team.Alignment.HOME))
				    .map(Team::getName)
				    .subscribe(homeTeamName::onNext, e -> L.errorStack("MatchDayItemViewModel", e));
	    }


	    {
		    BehaviorSubject<Uri> awayTeamLogoUri = BehaviorSubject.create();

		    items.map((Func1<MatchDayItemRow, Team>)element -> MatchUtils.getTeam(element.match, Team.Alignment.AWAY))
				    .map(team -> team.club.emblem.smallImageUrl)
				    .map(Uri::parse)
				    .subscribe(awayTeamLogoUri::onNext, e -> L.errorStack("MatchDayItemViewModel", e));

		    items.map((Func1<MatchDayItemRow, Team>)element -> MatchUtils.getTeam(element.match, Team.Alignment.AWAY))
				    .map(Team::getName)
				    .subscribe(awayTeamName::onNext, e -> L.errorStack("MatchDayItemViewModel", e));
	    }

		BehaviorSubject<String> matchResult = BehaviorSubject.create();

		items.map(element -> {
            Match match = element.match;
            // A score is shown only for live or finished matches, other statuses give "-:-";
            // otherwise home and away final scores of 2 and 1 give "2:1".
            if (!match.live && match.eventStatus != Match.EventStatus.PAST_MATCH)
            {
                return "-:-";
            }

			return String.format("%d:%d", MatchUtils.getTeam(element.match, Team.Alignment.HOME).score.finalScore, MatchUtils.getTeam(element.match, Team.Alignment.AWAY).score.finalScore);
		}).subscribe(matchResult::onNext, e -> L.errorStack("MatchDayItemViewModel", e));

	    BehaviorSubject<Integer> matchResultColor = BehaviorSubject.create();

	    // Live matches get the broom color resource and all others white; the resource id is
	    // resolved to a color value right away.
	    items.map((Func1<MatchDayItemRow, Integer>)element -> element.match.live ? R.color.broom : R.color.white)
			    .map(color -> context.getResources().getColor(color))
			    .subscribe(matchResultColor::onNext, e -> L.errorStack("MatchDayItemViewModel", e));

    }
}
