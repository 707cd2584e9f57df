/*
 * Maps one standings row to the values of a table line: rank, club logo URI, team name, points,
 * trend icon, and background and text colours. All values derive from the team of a
 * StandingItemRow, and each is computed by its own subscription on events. events.cast raises
 * ClassCastException for any other row type, so the view model must only be bound to item rows.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import de.bvb.android.R;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.rows.StandingItemRow;
import de.rallalor.core.api.models.rows.StandingRow;
import de.rallalor.core.rx.RxItemViewModel;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class StandingsItemViewModel extends RxItemViewModel<StandingRow> {
    public final BehaviorSubject<String> rank = BehaviorSubject.create();
    public final BehaviorSubject<Uri> logoUri = BehaviorSubject.create();
    public final BehaviorSubject<String> teamName = BehaviorSubject.create();
    public final BehaviorSubject<String> points = BehaviorSubject.create();
    public final BehaviorSubject<Drawable> trendDrawable = BehaviorSubject.create();
    public final BehaviorSubject<Integer> backgroundColor = BehaviorSubject.create();
    public final BehaviorSubject<Integer> textColor = BehaviorSubject.create();

    public StandingsItemViewModel(Context context) {
        super(context);

        // trigger team data publishing
        Observable<Team> teamObservable = events.cast(StandingItemRow.class).map(row -> row.team);
        // Rank and points come from the "all" figures and are turned into text with
        // String.valueOf; for example, rank 3 becomes "3".
        teamObservable.map(item -> item.ranks.all.rank).map(String::valueOf).subscribe(rank::onNext);
        teamObservable.map(item -> item.club.emblem.smallImageUrl).map(Uri::parse).subscribe(logoUri::onNext);

        // A non-empty nickname wins; a null or empty nickname falls back to the full name.
        teamObservable.map(item -> item.getNickname() != null && !item.getNickname().isEmpty() ? item.getNickname() : item.getName())
                .subscribe(teamName::onNext);

        teamObservable.map(item -> item.outcomes.all.standingPoints).map(String::valueOf).subscribe(points::onNext);
        // The trend sign picks the icon: 2 gives ic_up, -1 gives ic_down, and 0 gives ic_same.
        teamObservable.map(item -> item.ranks.all.trend)
                .map(t -> t > 0 ? R.drawable.ic_up : (t < 0 ? R.drawable.ic_down : R.drawable.ic_same))
                .map((resId) -> getContext().getResources().getDrawable(resId))
                .subscribe(trendDrawable::onNext);

        // Club id 2 gets match_day_background behind black text; every other club gets a black
        // background with transparent text.
        teamObservable.map(item -> item.club.id)
                .map(club -> club == 2 ? R.color.match_day_background : R.color.black)
                .map((resId) -> getContext().getResources().getColor(resId))
                .subscribe(backgroundColor::onNext);

        teamObservable.map(item -> item.club.id)
                .map(club -> club == 2 ? R.color.black : R.color.transparent)
                .map((resId) -> getContext().getResources().getColor(resId))
                .subscribe(textColor::onNext);
    }
}
