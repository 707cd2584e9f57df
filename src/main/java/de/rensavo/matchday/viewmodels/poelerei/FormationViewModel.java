/*
 * Builds the formation screen for one team of one match. It tints a pitch image, and in parallel
 * fetches the match facts, the team's squad and per-match team statistics, then merges them once
 * all three are present. prepareFacts first narrows the facts to this club's substitutions and
 * cards and posts them to matchFactsSubject on the main looper. The merge writes card counts,
 * substitution flags, portraits and regular positions into the facts' players. It then emits the
 * matching team, then the facts, and finally clears loadingOutput. Each network stream retries
 * every 15 seconds and ends when destroyInput emits.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.MatchFacts;
import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.api.models.network.Season;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.network.formation.Card;
import de.rallalor.core.api.models.network.formation.Substitution;
import de.rallalor.core.api.models.network.matchday.teamStats.TeamStatistic;
import de.rallalor.core.api.models.network.matchday.teamStats.TeamStats;
import de.rallalor.core.common.MemorySafeBitmapLoader;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxViewModel;
import de.rallalor.core.utils.Triple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class FormationViewModel extends RxViewModel {

    /**
     * Outputs
     */

    public final BehaviorSubject<Drawable> pitchBackground = BehaviorSubject.create();

    public BehaviorSubject<Team> teamOutput = BehaviorSubject.create();

    public BehaviorSubject<MatchFacts> matchFactsOutput = BehaviorSubject.create();

    public BehaviorSubject<Boolean> loadingOutput = BehaviorSubject.create();

    /**
     * Inputs
     */

    public final PublishSubject<Void> destroyInput = PublishSubject.create();

    private BehaviorSubject<Team> squadSubject = BehaviorSubject.create();

    private BehaviorSubject<MatchFacts> matchFactsSubject = BehaviorSubject.create();

    private BehaviorSubject<TeamStats> teamStatsSubject = BehaviorSubject.create();

    /**
     * Constructor
     *
     * @param context The context
     */
    public FormationViewModel(final Context context, Match match, Team team, ViewStyle style) {
        super(context);

        // Loading and tinting run on the io scheduler, and pitchBackground is fed from that
        // thread. SRC_ATOP recolours only the opaque pixels of the bitmap, with the pitch colour
        // in MATCH_DAY style and white otherwise.
        Observable.just(R.drawable.ic_spielfeld).map((resourceId) -> MemorySafeBitmapLoader.loadBitmap(this.getContext(), resourceId)).map(b -> {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getContext().getResources(), b);
            if (style == ViewStyle.MATCH_DAY) {
                bitmapDrawable.setColorFilter(ContextCompat.getColor(context, R.color.match_day_pitch_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                bitmapDrawable.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
            return bitmapDrawable;
        }).subscribeOn(Schedulers.io()).subscribe(pitchBackground::onNext, e -> L.error(e, "FormationViewModel: "));

        // Only the merge subscriber below sets this back to false, so it stays true until facts,
        // squad and statistics have all arrived.
        loadingOutput.onNext(true);

        Season season = match.season;

        // A missing season also leaves tournament null. These two values decide which of the three
        // requests below are made.
        Integer tournament = season != null ? season.tournamentId : null;

        if (tournament != null) {
            // Retries every 15 seconds for as long as the request keeps failing, until the screen
            // is destroyed. prepareFacts runs in doOnNext before observeOn, so it runs off the
            // main thread. Without a tournament id matchFactsSubject is never fed.
            MatchDayAPIFactory.getOfflineApi(context).getMatchFacts(tournament, season.getId(), match.id).retryWhen(errors -> errors.doOnNext(error -> L.error(error, String.format(Locale.GERMANY, "MatchDayAPIFactory getMatchFacts failed... retry in %,d seconds", 15))).flatMap(v -> Observable.timer(15, TimeUnit.SECONDS))).takeUntil(destroyInput).doOnNext(mF -> prepareFacts(context, mF, team)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
        }


        if (season != null) {
            RallaLorAPIClient.getOfflineApi(context).getTeam(tournament, season.getId(), team.id).retryWhen(errors -> errors.doOnNext(error -> L.error(error, String.format(Locale.GERMANY, "MatchDayAPIFactory getSquad failed... retry in %,d seconds", 15))).flatMap(v -> Observable.timer(15, TimeUnit.SECONDS))).takeUntil(destroyInput).subscribeOn(Schedulers.io()).subscribe(squadSubject::onNext, e -> L.error(e, "Retrieving squad failed: "));
        }

        if (season != null && tournament != null) {
            MatchDayAPIFactory.getOfflineApi(context).getTeamStats(tournament, season.getId(), match.id).retryWhen(errors -> errors.doOnNext(error -> L.error(error, String.format(Locale.GERMANY, "MatchDayAPIFactory getSquad failed... retry in %,d seconds", 15))).flatMap(v -> Observable.timer(15, TimeUnit.SECONDS))).takeUntil(destroyInput).subscribeOn(Schedulers.io()).subscribe(teamStatsSubject::onNext, e -> L.error(e, "Retrieving squad failed: "));
        }

        // combineLatest waits until each of the three BehaviorSubjects holds a value, then runs
        // again whenever any of them gets a new one. The order in which the requests finish does
        // not matter.
        Observable.combineLatest(matchFactsSubject, squadSubject, teamStatsSubject, Triple::create).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
            MatchFacts matchFacts = t.a;
            Team squadTeam = t.b;
            TeamStats teamStats = t.c;

            // Both lookups are keyed by player id; appending an id that is already present
            // replaces that entry.
            SparseArray<Player> squadPlayers = new SparseArray<>();
            SparseArray<Player> teamStatPlayers = new SparseArray<>();

            for (Player player : squadTeam.players) {
                squadPlayers.append(player.id, player);
            }

            // Only the statistics block whose id equals this team's id is used, so teamStatPlayers
            // holds just this team's players.
            for (TeamStatistic statistic : teamStats.teamStatistics) {
                if (statistic.id.equals(team.id)) {
                    for (Player player : statistic.players) {
                        teamStatPlayers.append(player.id, player);
                    }
                }
            }

            // prepareFacts has already narrowed cards to recipients in this club's lineup. A
            // recipient missing from the statistics, or one without stats, is skipped. Each card
            // adds one to its counter; for example, a YELLOW_CARD raises yellowCards from 0 to 1.
            for (Card card : matchFacts.cards) {
                Player player = teamStatPlayers.get(card.recipientId);
                if (player == null || player.stats == null) {
                    continue;
                }
                switch (card.type) {
                    case YELLOW_CARD:
                        player.stats.yellowCards += 1;
                        break;

                    case RED_CARD:
                        player.stats.redCards += 1;
                        break;

                    case YELLOWRED_CARD:
                        player.stats.yellowRedCards += 1;
                    default:
                        break;
                }
            }

            // originalPlayer and replacingPlayer are set here because prepareFacts kept only
            // substitutions where both ids resolved.
            for (Substitution substitution : matchFacts.substitutions) {
                Player outPlayer = teamStatPlayers.get(substitution.originalPlayer.id);
                Player inPlayer = teamStatPlayers.get(substitution.replacingPlayer.id);

                if (outPlayer != null && outPlayer.stats != null) {
                    outPlayer.stats.wasSubstituted = true;
                }

                if (inPlayer != null && inPlayer.stats != null) {
                    inPlayer.stats.didSubstitute = true;
                }
            }

            for (Player player : squadTeam.players) {
                squadPlayers.append(player.id, player);
            }

            // The facts team is matched by club id. Each of its players that is also in the squad
            // takes the squad's portrait URL and regular position, and the statistics' stats
            // object when one exists. That object is shared, not copied, so the card and
            // substitution changes made above appear on the match player.
            for (Team facts : matchFacts.teams) {
                if (facts.club.id.equals(team.club.id)) {
                    for (Player matchPlayer : facts.players) {
                        Player squadPlayer = squadPlayers.get(matchPlayer.id);

                        if (matchPlayer != null && squadPlayer != null) {
                            matchPlayer.portraitImageUrl = squadPlayer.portraitImageUrl;
                            matchPlayer.positionRegular = squadPlayer.positionRegular;
                            Player statPlayer = teamStatPlayers.get(matchPlayer.id);
                            if (statPlayer != null) {
                                matchPlayer.stats = statPlayer.stats;
                            }
                        }
                    }

                    teamOutput.onNext(facts);
                }
            }

            this.matchFactsOutput.onNext(matchFacts);

            loadingOutput.onNext(false);
        }, e -> L.error(e, "Combining match facts and teams failed: "));
    }

    /**
     * Runs on the io thread inside doOnNext. It builds an id lookup from this club's players in
     * the facts, then resolves the player ids of substitutions and cards against it. Both lists
     * are replaced by their fully resolved entries, so the other team's events drop out. A null
     * matchFacts returns without emitting.
     */
    private void prepareFacts(Context context, MatchFacts matchFacts, Team team) {

        SparseArray<Player> players = new SparseArray<>();

        if (matchFacts == null) {
            return;
        }

        if (matchFacts.teams != null) {
            for (Team facts : matchFacts.teams) {
                if (facts.club.id.equals(team.club.id)) {
                    for (Player player : facts.players) {
                        players.append(player.id, player);
                    }
                }
            }
        }

        List<Substitution> validSubstitutions = new ArrayList<>();
        // A substitution is kept only if both the outgoing and the incoming id belong to this
        // club's players.
        for (Substitution substitution : matchFacts.substitutions) {
            substitution.originalPlayer = players.get(substitution.originalPlayerId);
            substitution.replacingPlayer = players.get(substitution.replacingPlayerId);

            if (substitution.originalPlayer != null && substitution.replacingPlayer != null) {
                validSubstitutions.add(substitution);
            }
        }

        // latest substitutions first
        Collections.sort(validSubstitutions, (a, b) -> (b.minutesElapsed - a.minutesElapsed));

        matchFacts.substitutions = validSubstitutions;

        List<Card> validCards = new ArrayList<>();
        for (Card card : matchFacts.cards) {
            card.recipient = players.get(card.recipientId);

            if (card.recipient != null) {
                validCards.add(card);
            }
        }

        matchFacts.cards = validCards;

        // Posting through a Handler on the main looper feeds matchFactsSubject on the main thread,
        // although this method runs on an io thread.
        new Handler(context.getMainLooper()).post(() -> FormationViewModel.this.matchFactsSubject.onNext(matchFacts));
    }
}
