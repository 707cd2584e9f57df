/*
 * Loads season standings for a match and publishes them as flat row lists for a table. onRefresh
 * attaches handlers to cachedMatches and remoteMatches, at most once each. A match pushed into
 * remoteMatches is first passed to cachedMatches, which publishes any cached standings at once. It
 * then polls the API every 30 seconds, publishing fresh rows and toggling loading around each
 * request. The tournament id decides between one flat table and per-group tables; other ids
 * produce no rows. Polling for a match stops when refreshes emits, when the inherited
 * refreshSubject emits, or when another match arrives on remoteMatches.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.models.network.Group;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.SeasonStandings;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.rows.StandingFooterRow;
import de.rallalor.core.api.models.rows.StandingHeaderRow;
import de.rallalor.core.api.models.rows.StandingItemRow;
import de.rallalor.core.api.models.rows.StandingRow;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class StandingsViewModel extends AbstractViewPagerFragmentStatePagerAdapter.RefreshViewModel {
    public final BehaviorSubject<List<StandingRow>> standingRows = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> loading = BehaviorSubject.create();
    public final PublishSubject<Match> remoteMatches = PublishSubject.create();
    /**
     * Fed only by remoteHandler, so the cache is always consulted for exactly the match that
     * starts polling.
     */
    private final PublishSubject<Match> cachedMatches = PublishSubject.create();
    public final PublishSubject<Void> refreshes = PublishSubject.create();

    /**
     * The cache lookup is keyed by tournament id and season id; a miss publishes nothing, and
     * standingRows keeps whatever it held before.
     */
    private final Action1<Match> cacheHandler = match -> {
        SeasonStandings cached = CacheProvider.getSeasonStandings(getContext(), match.season.getTournamentId(), match.season.getId());
        if (cached != null) {
            toStandingRows(cached).subscribe(standingRows::onNext);
        }
    };

    /**
     * Buckets teams by group in first-seen order and sorts each bucket by ranks. It then sorts the
     * groups by name, moves the group of the first team with club id 2 to the front, and emits
     * header, item rows and footer per group. Example: teams B1, A1, B2, with the club-2 team in
     * B, gives header B, B1, B2, footer, header A, A1, footer.
     */
    private static List<StandingRow> groupStandingRows(List<Team> teams) {
        Map<Group, List<Team>> grouped = new LinkedHashMap<>();

        for (Team team : teams) {
            Group group = team.group;
            // Grouping relies on Group's equals and hashCode, since a Group instance is the map
            // key.
            List<Team> teamList = grouped.get(group);
            if (teamList == null) {
                teamList = new ArrayList<>();
            }

            teamList.add(team);
            // Re-sorting after every insert gives the same order as sorting once after the loop.
            Collections.sort(teamList, (lhs, rhs) -> lhs.ranks.compareTo(rhs.ranks));

            grouped.put(group, teamList);
        }

        List<Group> groups = new ArrayList<>(grouped.keySet());
        Collections.sort(groups, (lhs, rhs) -> lhs.name.compareTo(rhs.name));

        // add chosen teams group as first element of the collection
        Group chosenTeamsGroup = null;
        for (Team team : teams) {
            if (team.club.id == 2) {
                chosenTeamsGroup = team.group;
                break;
            }
        }

        // Removing before inserting at index 0 keeps the chosen group from appearing twice.
        groups.remove(chosenTeamsGroup);
        groups.add(0, chosenTeamsGroup);

        List<StandingRow> rows = new ArrayList<>();

        for (Group group : groups) {
            StandingHeaderRow headerRow = new StandingHeaderRow();
            headerRow.group = group;

            rows.add(headerRow);

            List<Team> teamList = grouped.get(group);

            // A group with no team list still gets its header and footer rows.
            if (teamList != null) {
                for (Team team : teamList) {
                    StandingItemRow itemRow = new StandingItemRow();
                    itemRow.team = team;

                    rows.add(itemRow);
                }
            }

            StandingFooterRow footerRow = new StandingFooterRow();
            rows.add(footerRow);
        }

        return rows;
    }

    /**
     * One item row per team in input order, with no header or footer rows.
     */
    private static List<StandingRow> itemRows(List<Team> teams) {
        List<StandingRow> rows = new ArrayList<>();

        for (Team team : teams) {
            StandingItemRow row = new StandingItemRow();
            row.team = team;
            rows.add(row);
        }

        return rows;
    }

    /**
     * Tournament ids 1, 9 and 12 give a single flat table; ids 2, 4 and 19 give grouped tables.
     * Any other id returns an empty Observable, so standingRows keeps its previous value.
     */
    private static Observable<List<StandingRow>> toStandingRows(SeasonStandings standings) {
        // single table
        if (standings.tournamentId == 1 || standings.tournamentId == 9 || standings.tournamentId == 12) {
            return Observable.just(itemRows(standings.teams));
        }
        // tables per group
        else if (standings.tournamentId == 2 || standings.tournamentId == 4 || standings.tournamentId == 19) {
            return Observable.just(groupStandingRows(standings.teams));
        }
        else {
            return Observable.empty();
        }
    }

    private final Action1<Match> remoteHandler = match -> {
        // Publishing to the cache first fills the table before the first network response arrives.
        cachedMatches.onNext(match);
        // timer(0, 30, SECONDS) fires immediately and then every 30 seconds; each tick sets
        // loading to true before its request.
        Observable.timer(0, 30, TimeUnit.SECONDS).takeUntil(refreshSubject)
            .doOnNext(l -> loading.onNext(true))
            .flatMap(interval -> {
                // Each request is also cut off by refreshes, so an in-flight response is dropped
                // once refreshes emits.
                return MatchDayAPIFactory.getApi(getContext()).getSeasonStandings(match.season.getTournamentId(), match.season.getId())
                        .takeUntil(refreshes);
            }).doOnNext(l -> loading.onNext(false))
            .flatMap(StandingsViewModel::toStandingRows).takeUntil(refreshes).takeUntil(remoteMatches)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(standingRows::onNext, e -> {
                // Any error ends the whole polling chain without retry; it signals cache
                // invalidation and resets loading to false.
                RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                loading.onNext(false);
            });
    };

    public StandingsViewModel(Context context) {
        super(context);
    }

    private void subscribeCache() {
        // The hasObservers check makes repeated onRefresh calls harmless, because each handler is
        // subscribed at most once.
        if (!cachedMatches.hasObservers()) {
            cachedMatches.subscribe(cacheHandler, throwable -> L.errorStack("onResumed: ", throwable));
        }
    }

    private void subscribeRemote() {
        if (!remoteMatches.hasObservers()) {
            remoteMatches.subscribe(remoteHandler, throwable -> L.errorStack("onResumed: ", throwable));
        }
    }

    @Override
    public void onRefresh() {
        subscribeCache();
        subscribeRemote();
    }
}
