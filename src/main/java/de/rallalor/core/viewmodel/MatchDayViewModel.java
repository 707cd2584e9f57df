/*
 * Turns a season schedule into the header, item and footer rows of a match day list and publishes
 * them through Rx subjects. A match sent on matchChanges starts a poll that loads the schedule
 * through the cache API every 30 seconds. A match sent on resumeEvents rebuilds the rows once from
 * the cached schedule. In both cases loadRowsForSeason chooses by tournament id whether rows are
 * grouped by date or by group. onRefresh must run before matchChanges or resumeEvents emit, since
 * it sets up both subscriptions.
 */
package de.rallalor.core.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Group;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Season;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.rows.MatchDayFooterRow;
import de.rallalor.core.api.models.rows.MatchDayHeaderRow;
import de.rallalor.core.api.models.rows.MatchDayItemRow;
import de.rallalor.core.api.models.rows.MatchDayRow;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.utils.MatchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class MatchDayViewModel extends AbstractViewPagerFragmentStatePagerAdapter.RefreshViewModel {

    /**
     * Emits null once for each failed poll; Void subjects carry no value.
     */
    public final BehaviorSubject<Void> errorEvents = BehaviorSubject.create();

    public final BehaviorSubject<Boolean> loading = BehaviorSubject.create();

    /**
     * As a BehaviorSubject it replays the last row list, so other tournament ids, which produce no
     * rows, leave the previous list in place.
     */
    public final BehaviorSubject<List<MatchDayRow>> rows = BehaviorSubject.create();

    public final PublishSubject<Match> matchChanges = PublishSubject.create();

    public final PublishSubject<Void> stopEvents = PublishSubject.create();

    public final PublishSubject<Match> resumeEvents = PublishSubject.create();

    private Subscription matchChangesSubscription;

    private Subscription resumeSubscription;

    public MatchDayViewModel(Context context) {
        super(context);
    }

    @Override
    public void onRefresh() {

        // Drops the previous poll listener so that repeated refreshes never leave two listeners
        // reacting to the same match.
        if (matchChangesSubscription != null) {
            matchChangesSubscription.unsubscribe();
        }

        // Reload the match day every 30 seconds until stopped or the match changes
        matchChangesSubscription = matchChanges.subscribe(match -> Observable.interval(0, 30, TimeUnit.SECONDS).takeUntil(refreshSubject)
                .doOnNext(l -> loading.onNext(true))
                .concatMap(l -> MatchDayAPIFactory.getCacheApi(getContext()).getSeasonSchedule(match.season.tournamentId, match.season.getId(), match.round.id))
                .concatMap(season -> loadRowsForSeason(season))
                .doOnNext(rows -> loading.onNext(false))
                .takeUntil(stopEvents)
                .takeUntil(matchChanges)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rows::onNext, e -> {
                    // After an error Rx ends this poll chain, so the spinner is cleared here and
                    // polling restarts only when a new match arrives.
                    loading.onNext(false);
                    errorEvents.onNext(null);
                    L.error(e, "onResumed");
                }));

        subscribeResume();
    }

    private void subscribeResume() {
        // Replaces any earlier resume listener, the same way onRefresh replaces its match
        // listener.
        if (resumeSubscription != null) {
            resumeSubscription.unsubscribe();
        }
        resumeSubscription = resumeEvents.subscribe(match -> {
            // Reads only the cache, keyed by tournament, season and round id; a null result means
            // no cached schedule and emits nothing.
            Season season = CacheProvider.getMatchDay(getContext(), match.season.tournamentId, match.season.getId(), match.round.id);
            if (season != null) {
                loadRowsForSeason(season).subscribe(rows::onNext);
            }
        }, e -> L.error(e, "onResumed: "));

    }

    /**
     * Only the first round of the first division is used. Tournament ids 1, 3, 9, 12 and 15 are
     * always listed by date. Ids 2, 4 and 19 are listed by group when the first match has a named
     * group, otherwise by date. Any other id returns an empty Observable.
     */
    private Observable<List<MatchDayRow>> loadRowsForSeason(Season season) {

        // Tournaments listed by date only
        if (season.tournamentId == 1 || season.tournamentId == 9 ||
                season.tournamentId == 12 || season.tournamentId == 3
                || season.tournamentId == 15) {

            return Observable.just(buildRowsByDate(season.divisions.get(0).rounds.get(0).matches, season.tournamentId));
        }

        // Tournaments listed by group when the matches have named groups
        if (season.tournamentId == 2 ||
                season.tournamentId == 4
                || season.tournamentId == 19) {
            if (hasNamedGroups(season.divisions.get(0).rounds.get(0).matches)) {
                return Observable.just(groupMatchesByGroup(season.divisions.get(0).rounds.get(0).matches, season.tournamentId));
            } else {
                return Observable.just(buildRowsByDate(season.divisions.get(0).rounds.get(0).matches, season.tournamentId));
            }
        }

        return Observable.empty();
    }

    private boolean hasNamedGroups(List<Match> matches) {
        // An empty list counts as grouped, which yields an empty row list.
        if (matches.size() < 1) {
            return true;
        }
        Match firstMatch = matches.get(0);
        // Only the first match is checked; later matches are assumed to follow it.
        return firstMatch.getGroup() != null && !TextUtils.isEmpty(firstMatch.getGroup().name);
    }

    private List<MatchDayRow> groupMatchesByGroup(List<Match> matches, int tournamentId) {
        // LinkedHashMap keeps groups in the order they first appear, and equal Group keys share
        // one bucket according to Group's equals and hashCode.
        Map<Group, List<Match>> groupedMatches = new LinkedHashMap<>();

        for (Match match : matches) {

            // A match without exactly two teams or without a group is skipped and never appears in
            // any row.
            if (match.getTeams() == null || match.getGroup() == null || match.getTeams().size() != 2) {
                L.warnWithCaller("Discarding invalid loaded match: "+match);
                continue;
            }

            Group group = match.getGroup();

            List<Match> associatedMatches = groupedMatches.get(group);

            if (associatedMatches == null) {
                associatedMatches = new ArrayList<>();
                groupedMatches.put(group, associatedMatches);
            }

            associatedMatches.add(match);
        }

        List<Group> groups = new ArrayList<>(groupedMatches.keySet());

        Group userGroup = findUserGroup(matches);

        List<MatchDayRow> rows = new ArrayList<>();

        // Add user group on top
        if (userGroup != null) {
            // The group holding the user's club goes first with its highlight flag set, and it is
            // removed so that it is not added twice.
            addGroupRows(rows, userGroup, groupedMatches, tournamentId, true);
            groups.remove(userGroup);
        }

        // Sort groups and add the rest
        Collections.sort(groups, (lhs, rhs) -> {
            // An empty name compares equal to everything; since Collections.sort is stable, such
            // groups keep their arrival order. Example: groups B and A sort to A, B, but if the
            // user's club plays in B the rows show B, then A.
            if (TextUtils.isEmpty(lhs.name) || TextUtils.isEmpty(rhs.name)) {
                return 0;
            } else {
                return lhs.name.compareTo(rhs.name);
            }
        });

        for (Group group : groups) {
            addGroupRows(rows, group, groupedMatches, tournamentId, false);
        }

        return rows;
    }

    private void addGroupRows(List<MatchDayRow> rows, Group group, Map<Group, List<Match>> groupedMatches, int tournamentId, boolean group1) {
        // This lookup never returns null: every group passed in comes from the map's keys, or from
        // findUserGroup, which uses the same filter as the grouping.
        List<Match> matches = groupedMatches.get(group);

        if (matches.size() < 1) {
            return;
        }

        Match firstMatchOfGroup = matches.get(0);
        // The header takes its time and its assumed-time flag from the group's first match in
        // arrival order.
        rows.add(new MatchDayHeaderRow(group, firstMatchOfGroup.startDateTime, group1, firstMatchOfGroup.timeQuality == Match.TimeQuality.ASSUMED));

        for (Match match : matches) {
            rows.add(new MatchDayItemRow(match, tournamentId));
        }

        // Add Footer always
        rows.add(new MatchDayFooterRow());
    }

    @Nullable
    private Group findUserGroup(List<Match> matches) {
        for (Match match : matches) {
            // Matches discarded by the grouping are skipped here as well.
            if (match.getTeams() == null || match.getGroup() == null || match.getTeams().size() != 2) {
                continue;
            }
            for (Team team : match.getTeams()) {
                if (team.club.id == RallaLorAPIClient.getClubId()) {
                    return match.getGroup();
                }
            }
        }

        return null;
    }

    private List<MatchDayRow> buildRowsByDate(List<Match> matches, int tournamentId) {
        List<MatchDayRow> rows = new ArrayList<>();

        // Sort matches
        Collections.sort(matches, (lhs, rhs) -> lhs.startDateTime.compareTo(rhs.startDateTime));

        // The epoch start value means the first valid match always gets a header, unless it starts
        // exactly at the epoch.
        DateTime lastDate = new DateTime(0);

        for (Match match : matches) {

            // - Check teams size
            if (match.getTeams() == null || match.getTeams().size() != 2) {
                L.warnWithCaller("Ignoring invalid match: "+match);
                continue;
            }

            // - Check if we need section header for date
            if (!match.startDateTime.isEqual(lastDate)) {
                // The highlight flag comes only from the first match at this start time.
                rows.add(new MatchDayHeaderRow(null, match.startDateTime, MatchUtils.isUserClubMatch(match), match.timeQuality == Match.TimeQuality.ASSUMED));
                lastDate = match.startDateTime;
            }

            rows.add(new MatchDayItemRow(match, tournamentId));
        }

        return rows;
    }
}
