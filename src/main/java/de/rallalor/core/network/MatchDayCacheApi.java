/*
 * Implements the match-day API by delegating to the API from MatchDayAPIFactory. Read calls are
 * wrapped in CacheOnSubscribe, so each response is also written to DataStorage. Each cached method
 * emits the remote observable to the subscriber and returns it with a key from CacheProvider's
 * builders, which CacheProvider's getters rebuild to read the value back. Votes, galleries and
 * poll questions go straight to the remote API and are not cached.
 */
package de.rallalor.core.network;

import android.content.Context;

import de.rallalor.core.api.MatchDayAPI;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.models.network.Club;
import de.rallalor.core.api.models.network.MatchFacts;
import de.rallalor.core.api.models.network.Season;
import de.rallalor.core.api.models.network.SeasonStandings;
import de.rallalor.core.api.models.network.matchday.Gallery;
import de.rallalor.core.api.models.network.matchday.GalleryInformation;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.api.models.network.matchday.teamStats.TeamStats;
import de.rallalor.core.api.models.network.polls.PollActivityItem;
import de.rallalor.core.api.models.network.polls.PollFragmentPollItem;
import de.rallalor.core.api.models.network.votes.VoteRequest;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.Observer;

public class MatchDayCacheApi implements MatchDayAPI {
    /**
     * Passed to the factory on each call and to every CacheOnSubscribe for storage access.
     */
    private Context context;

    public MatchDayCacheApi(Context context) {
        this.context = context;
    }

    /**
     * Stored under buildKey(matchFacts, tournamentId, seasonId, matchId), so 4, 9 and 77 give
     * "season:4,tournament:9/matchFacts77.". CacheProvider.getMatchFacts must get the tournament
     * id as its first argument to read it back.
     */
    @Override
    public Observable<MatchFacts> getMatchFacts(@Path("tournamentID") int tournamentId, @Path("seasonID") int seasonId, @Path("matchID") int matchId) {
        return Observable.create(
                new CacheOnSubscribe<Object, MatchFacts>(context) {
                    @Override
                    public ResponseWrapper<MatchFacts> createResponse(Observer<Observable<? extends MatchFacts>> observer) {
                        // The factory is asked for the API on every subscription, not once per
                        // instance.
                        Observable<MatchFacts> matchFacts = MatchDayAPIFactory.getApi(context).getMatchFacts(tournamentId, seasonId, matchId);
                        // Without this onNext the subscriber receives nothing, since
                        // CacheOnSubscribe only stores.
                        observer.onNext(matchFacts);
                        return new ResponseWrapper<>(matchFacts, CacheProvider.buildKey(CacheKeyEnum.matchFacts, tournamentId, seasonId, matchId));
                    }
                });
    }

    /**
     * Written under the prefixed seasonStandings key that CacheProvider.getSeasonStandings reads,
     * not the seasonId-only key of getSeasonStandingsForSeason.
     */
    @Override
    public Observable<SeasonStandings> getSeasonStandings(@Path("tournamentID") int tournamentId, @Path("seasonID") int seasonId) {
        return Observable.create(
                new CacheOnSubscribe<Object, SeasonStandings>(context) {
                    @Override
                    public ResponseWrapper<SeasonStandings> createResponse(Observer<Observable<? extends SeasonStandings>> observer) {
                        Observable<SeasonStandings> seasonStandingsObservable = MatchDayAPIFactory.getApi(context).getSeasonStandings(tournamentId, seasonId);
                        observer.onNext(seasonStandingsObservable);
                        return new ResponseWrapper<>(seasonStandingsObservable, CacheProvider.buildKey(CacheKeyEnum.seasonStandings, tournamentId, seasonId));
                    }
                });
    }

    /**
     * The match id fills the trailing slot, which CacheProvider.getTeamStats reads from its third
     * argument.
     */
    @Override
    public Observable<TeamStats> getTeamStats(@Path("tournamentID") int tournamentId, @Path("seasonID") int seasonId, @Path("matchID") int matchId) {
        return Observable.create(
                new CacheOnSubscribe<Object, TeamStats>(context) {
                    @Override
                    public ResponseWrapper<TeamStats> createResponse(Observer<Observable<? extends TeamStats>> observer) {
                        Observable<TeamStats> seasonStandingsObservable = MatchDayAPIFactory.getApi(context).getTeamStats(tournamentId, seasonId, matchId);
                        observer.onNext(seasonStandingsObservable);
                        return new ResponseWrapper<>(seasonStandingsObservable, CacheProvider.buildKey(CacheKeyEnum.teamStats, tournamentId, seasonId, matchId));
                    }
                });
    }

    /**
     * Posting a vote is passed through uncached.
     */
    @Override
    public Observable<PollActivityItem> postVote(@Path("question_id") int questionId, @Body VoteRequest request) {
        return MatchDayAPIFactory.getApi(context).postVote(questionId, request);
    }

    /**
     * Gallery pages depend on page, limit and sorting and come straight from the remote API.
     */
    @Override
    public Observable<Gallery> getGallery(@Path("id") int galleryId, @Path("match_id") int matchId, @Query("page") int page, @Query("limit") int limit, @Query("order_images_by") String sorting) {
        return MatchDayAPIFactory.getApi(context).getGallery(galleryId, matchId, page, limit, sorting);
    }

    /**
     * Not cached; each call goes to the remote API.
     */
    @Override
    public Observable<List<GalleryInformation>> getGalleryInformation(@Path("match_id") int matchId) {
        return MatchDayAPIFactory.getApi(context).getGalleryInformation(matchId);
    }

    /**
     * Keyed with the matchDay constant and the round as the trailing id: tournament 4, season 9,
     * round 12 gives "season:4,tournament:9/matchDay12.".
     */
    @Override
    public Observable<Season> getSeasonSchedule(@Path("tournamentID") int tournamentId, @Path("seasonID") int seasonId, @Query("round") int round) {
        return Observable.create(
                new CacheOnSubscribe<Object, Season>(context) {
                    @Override
                    public ResponseWrapper<Season> createResponse(Observer<Observable<? extends Season>> observer) {
                        Observable<Season> seasonObservable = MatchDayAPIFactory.getApi(context).getSeasonSchedule(tournamentId, seasonId, round);
                        observer.onNext(seasonObservable);
                        return new ResponseWrapper<>(seasonObservable, CacheProvider.buildKey(CacheKeyEnum.matchDay, tournamentId, seasonId, round));
                    }
                });
    }

    /**
     * Poll questions are fetched fresh each time, with no cache entry.
     */
    @Override
    public Observable<List<PollFragmentPollItem>> getPollQuestions(@Path("match_id") int matchId) {
        return MatchDayAPIFactory.getApi(context).getPollQuestions(matchId);
    }

    /**
     * The key from buildNamedKey skips a null or empty until or audience: match 31 with until "x"
     * and no audience gives "activities31x.".
     */
    @Override
    public Observable<List<AbstractActivityItem>> getMatchActivities(@Path("match_id") int matchId, @Query("until") String until, @Query("audience") String audience) {
        return Observable.create(
                new CacheOnSubscribe<Object, List<AbstractActivityItem>>(context) {
                    @Override
                    public ResponseWrapper<List<AbstractActivityItem>> createResponse(Observer<Observable<? extends List<AbstractActivityItem>>> observer) {
                        Observable<List<AbstractActivityItem>> listObservable = MatchDayAPIFactory.getApi(context).getMatchActivities(matchId, until, audience);
                        observer.onNext(listObservable);
                        return new ResponseWrapper<>(listObservable, CacheProvider.buildNamedKey(matchId, CacheKeyEnum.activities, until, audience));
                    }
                });
    }

    /**
     * A null id still yields a key, "clubnull.", because buildIntegerKey appends it as text; 5
     * gives "club5.".
     */
    @Override
    public Observable<Club> getClub(@Path("otherClubID") Integer otherClubID) {
        return Observable.create(
                new CacheOnSubscribe<Object, Club>(context) {
                    @Override
                    public ResponseWrapper<Club> createResponse(Observer<Observable<? extends Club>> observer) {
                        Observable<Club> clubObservable = MatchDayAPIFactory.getApi(context).getClub(otherClubID);
                        observer.onNext(clubObservable);
                        return new ResponseWrapper<>(clubObservable, CacheProvider.buildIntegerKey(CacheKeyEnum.club, otherClubID));
                    }
                });
    }
}
