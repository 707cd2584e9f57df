/*
 * A lazily created singleton picks the match shown during the splash and reports progress through
 * four PublishSubjects: home team, away team, completion and error. loadNextMatch fetches matches
 * from the offline API on an IO thread and passes them to selectNextMatch on the main thread. When
 * a match qualifies, its teams are emitted and loadTournaments stores the current seasons before
 * completion is signalled. Otherwise completion is signalled at once with no teams.
 * PublishSubjects do not replay values, so isLoadFinished and getMatch keep the outcome as state.
 */
package de.rensavo.bvbandroid.bvb.activities;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.DateUtils;
import de.rallalor.core.utils.MatchUtils;
import de.rallalor.core.utils.preferences.MatchCenterPreferences;

import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SplashController {

    private static SplashController instance = null;
    private Handler handler;
    /**
     * This becomes true before tournaments load when a match is chosen, so it can be true while
     * completedSubject has not yet emitted.
     */
    private boolean loadFinished = false;
    private PublishSubject<Throwable> errorSubject = PublishSubject.create();
    private PublishSubject<Void> completedSubject = PublishSubject.create();
    private PublishSubject<Team> homeTeamSubject = PublishSubject.create();
    private PublishSubject<Team> awayTeamSubject = PublishSubject.create();
    private Match match;

    private SplashController() {
    }

    /**
     * Clears the handler on the old instance and drops it, so the next getInstance call starts
     * with fresh subjects and no match.
     */
    static void clearInstance() {
        if (instance != null) {
            instance.handler = null;
        }

        instance = null;
    }

    public static SplashController getInstance() {
        if (instance == null) {
            instance = new SplashController();
        }
        return instance;
    }

    /**
     * A null or empty list, or no current match, ends at the completion emission at the bottom,
     * with no teams emitted.
     */
    private void selectNextMatch(Context context, List<Match> matches) {
        if (matches != null) {
            if (!matches.isEmpty()) {
                Match match = MatchUtils.getCurrentMatch(matches);
                if (match != null) {
                    // Example: with five matches and the current one at index 2, the loop can
                    // advance to index 3 and then 4, and it stops there because nextIndex reaches
                    // 5.
                    Integer nextIndex = MatchUtils.getCurrentMatchIndex(matches) + 1;
                    MatchCenterPreferences prefs = new MatchCenterPreferences(context);
                    // skip matches that are not live and already in the past
                    while (!match.live && match.startDateTime.getMillis() < Calendar.getInstance().getTimeInMillis() && nextIndex < matches.size()) {
                        match = matches.get(nextIndex);
                        nextIndex++;
                    }
                    // The match reached by the loop only decides this fallback tournament id; the
                    // next statement replaces it with the upcoming match.
                    if (match.tournament == null)
                        prefs.setCurrentTournamentId(1);
                    match = MatchUtils.getUpcomingMatch(matches);
                    if (match != null) {
                        prefs.setCurrentTournamentId(match.season.tournamentId);

                        // A match qualifies if it has started within the DateUtils window, is
                        // live, or starts now or later.
                        boolean isMatchWithinXHoursBefore = MatchUtils.hasStarted(match) && DateUtils.isWithinPrevious25Hours(match.startDateTime);

                        if (isMatchWithinXHoursBefore || match.live || match.startDateTime.getMillis() >= Calendar.getInstance().getTimeInMillis()) {
                            this.match = match;
                            Team homeTeam = match.getHomeTeam();
                            Team awayTeam = match.getAwayTeam();
                            homeTeamSubject.onNext(homeTeam);
                            awayTeamSubject.onNext(awayTeam);
                            // Returning here skips the direct completion emission; completion then
                            // comes from loadTournaments.
                            loadFinished = true;
                            loadTournaments(context);
                            return;
                        }
                    }
                }
            }
        }
        // This is reached when no match qualifies, and completion is then signalled without any
        // team emission.
        loadFinished = true;
        completedSubject.onNext(null);
    }

    PublishSubject<Throwable> getErrorSubject() {
        return errorSubject;
    }

    Handler getHandler() {
        return handler;
    }

    PublishSubject<Team> getAwayTeamSubject() {
        return awayTeamSubject;
    }

    PublishSubject<Void> getCompletedSubject() {
        return completedSubject;
    }

    PublishSubject<Team> getHomeTeamSubject() {
        return homeTeamSubject;
    }

    @Nullable
    Match getMatch() {
        return match;
    }

    boolean isLoadFinished() {
        return loadFinished;
    }

    /**
     * A failure leaves loadFinished false and is reported through errorSubject.
     */
    void loadNextMatch(Context context) {
        // subscribeOn moves the fetch to an IO thread, and observeOn delivers results on the main
        // thread, so selectNextMatch and every subject emit there.
        RallaLorAPIClient.getOfflineApi(context)
            .getMatches()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onBackpressureBuffer()
            .subscribe(
                matches -> selectNextMatch(context, matches),
                onError -> {
                    L.warnWithCaller("load next match onError " + onError);
                    errorSubject.onNext(onError);
                }
            );
    }

    /**
     * Tournaments are saved to MatchCenterPreferences before completion is signalled. If this load
     * fails, completedSubject never emits and errorSubject reports the failure.
     */
    void loadTournaments(Context context) {
        RallaLorAPIClient.getOfflineApi(context).getCurrentSeasons()
            .subscribeOn(Schedulers.io())
            .onBackpressureBuffer()
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                tournaments -> {
                    MatchCenterPreferences prefs = new MatchCenterPreferences(context);
                    prefs.setCurrentTournaments(tournaments);
                    // Completion is emitted only after the tournaments are written, so completion
                    // subscribers can read them from preferences.
                    completedSubject.onNext(null);
                },
                error -> {
                    L.errorWithCaller("load tournaments on error: " + error);
                    errorSubject.onNext(error);
                }
            );
    }

}
