/*
 * Implements MatchDayAPI so that read calls still return data without a connection. Match facts,
 * standings, team stats, season schedule, match activities and club lookups each return an
 * Observable built from a NetworkOnSubscribe. When the network check passes, fetch hands the
 * consumer the live request from MatchDayAPIFactory and returns it with a cache key, and
 * NetworkOnSubscribe subscribes to that request to store each result under the key. When the check
 * fails, loadFromCache hands the consumer the stored value instead. Votes, galleries, gallery
 * information and poll questions go straight to the factory API and nothing is cached for them.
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

public class MatchDayOfflineApi implements MatchDayAPI {
    /**
     * Captured by every returned observable and used for the factory lookup, the connectivity
     * check in NetworkOnSubscribe and each cache read.
     */
    private Context context;

    public MatchDayOfflineApi(Context context) {
        this.context = context;
    }

    /**
     * Each subscription emits exactly one inner observable, either the network request when online
     * or the cached facts when offline, and then completes.
     */
    @Override
    public Observable<MatchFacts> getMatchFacts(@Path("tournamentID") int tournamentID, @Path("seasonID") int seasonID, @Path("matchID") int matchId) {
        return Observable.create(new NetworkOnSubscribe<Object, MatchFacts>(context) {
            @Override
            public ResponseWrapper<MatchFacts> fetch(Observer<Observable<? extends MatchFacts>> observer) {
                // The same Observable goes to the consumer and into the ResponseWrapper, where
                // NetworkOnSubscribe subscribes to it to write each result into DataStorage. The
                // key is therefore built from the same three ids that the offline read below
                // passes to CacheProvider.
                Observable<MatchFacts> api = MatchDayAPIFactory.getApi(context).getMatchFacts(tournamentID, seasonID, matchId);
                observer.onNext(api);
                return new ResponseWrapper<>(api, CacheProvider.buildKey(CacheKeyEnum.matchFacts, tournamentID, seasonID, matchId));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends MatchFacts>> observer) {
                // This is the offline path, where Observable.just wraps whatever CacheProvider
                // returns for these ids as a single item.
                observer.onNext(Observable.just(CacheProvider.getMatchFacts(context, tournamentID, seasonID, matchId)));
            }
        });
    }

    /**
     * Follows the same online and offline pattern as getMatchFacts, but keyed by tournament and
     * season only, so all matches of a season share one cached standings entry.
     */
    @Override
    public Observable<SeasonStandings> getSeasonStandings(@Path("tournamentID") int tournamentID, @Path("seasonID") int seasonID) {
        return Observable.create(new NetworkOnSubscribe<Object, SeasonStandings>(context) {
            @Override
            public ResponseWrapper<SeasonStandings> fetch(Observer<Observable<? extends SeasonStandings>> observer) {
                Observable<SeasonStandings> api = MatchDayAPIFactory.getApi(context).getSeasonStandings(tournamentID, seasonID);
                observer.onNext(api);
                return new ResponseWrapper<>(api, CacheProvider.buildKey(CacheKeyEnum.seasonStandings, tournamentID, seasonID));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends SeasonStandings>> observer) {
                observer.onNext(Observable.just(CacheProvider.getSeasonStandings(context, tournamentID, seasonID)));
            }
        });
    }

    @Override
    public Observable<TeamStats> getTeamStats(@Path("tournamentID") int tournamentID, @Path("seasonID") int seasonID, @Path("matchID") int matchID) {
        return Observable.create(new NetworkOnSubscribe<Object, TeamStats>(context) {
            @Override
            public ResponseWrapper<TeamStats> fetch(Observer<Observable<? extends TeamStats>> observer) {
                Observable<TeamStats> api = MatchDayAPIFactory.getApi(context).getTeamStats(tournamentID, seasonID, matchID);
                observer.onNext(api);
                return new ResponseWrapper<>(api, CacheProvider.buildKey(CacheKeyEnum.teamStats, tournamentID, seasonID, matchID));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends TeamStats>> observer) {
                observer.onNext(Observable.just(CacheProvider.getTeamStats(context, tournamentID, seasonID, matchID)));
            }
        });
    }

    /**
     * Writes always go to the network, with no offline path and nothing stored.
     */
    @Override
    public Observable<PollActivityItem> postVote(@Path("question_id") int questionID, @Body VoteRequest votes) {
        return MatchDayAPIFactory.getApi(context).postVote(questionID, votes);
    }

    /**
     * Gallery pages are not cached, so every page, limit and order combination needs a connection.
     */
    @Override
    public Observable<Gallery> getGallery(@Path("id") int tournamentID, @Path("match_id") int matchID, @Query("page") int page, @Query("limit") int perPage, @Query("order_images_by") String order) {
        return MatchDayAPIFactory.getApi(context).getGallery(tournamentID, matchID, page, perPage, order);
    }

    @Override
    public Observable<List<GalleryInformation>> getGalleryInformation(@Path("match_id") int matchId) {
        return MatchDayAPIFactory.getApi(context).getGalleryInformation(matchId);
    }

    /**
     * Cached under CacheKeyEnum.matchDay and read back with getMatchDay. The round value
     * groupOrderID is the third key part, so each round has its own entry.
     */
    @Override
    public Observable<Season> getSeasonSchedule(@Path("tournamentID") int tournamentID, @Path("seasonID") int seasonID, @Query("round") int groupOrderID) {
        return Observable.create(new NetworkOnSubscribe<Object, Season>(context) {
            @Override
            public ResponseWrapper<Season> fetch(Observer<Observable<? extends Season>> observer) {
                Observable<Season> api = MatchDayAPIFactory.getApi(context).getSeasonSchedule(tournamentID, seasonID, groupOrderID);
                observer.onNext(api);
                return new ResponseWrapper<>(api, CacheProvider.buildKey(CacheKeyEnum.matchDay, tournamentID, seasonID, groupOrderID));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends Season>> observer) {
                observer.onNext(Observable.just(CacheProvider.getMatchDay(context, tournamentID, seasonID, groupOrderID)));
            }
        });
    }

    /**
     * Poll questions are fetched directly without any cache.
     */
    @Override
    public Observable<List<PollFragmentPollItem>> getPollQuestions(@Path("match_id") int matchID) {
        return MatchDayAPIFactory.getApi(context).getPollQuestions(matchID);
    }

    /**
     * Both the until cursor and the audience string are part of the key, so an offline call only
     * finds data stored for exactly this match, cursor and audience combination.
     */
    @Override
    public Observable<List<AbstractActivityItem>> getMatchActivities(@Path("match_id") int matchID, @Query("until") String activityIDUntil, @Query("audience") String audience) {
        return Observable.create(new NetworkOnSubscribe<Object, List<AbstractActivityItem>>(context) {
            @Override
            public ResponseWrapper<List<AbstractActivityItem>> fetch(Observer<Observable<? extends List<AbstractActivityItem>>> observer) {
                Observable<List<AbstractActivityItem>> api = MatchDayAPIFactory.getApi(context).getMatchActivities(matchID, activityIDUntil, audience);
                observer.onNext(api);
                // buildNamedKey takes the match id first and the enum second, the reverse of
                // buildKey's argument order.
                return new ResponseWrapper<>(api, CacheProvider.buildNamedKey(matchID, CacheKeyEnum.activities, activityIDUntil, audience));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<AbstractActivityItem>>> observer) {
                observer.onNext(Observable.just(CacheProvider.getActivities(context, matchID, activityIDUntil, audience)));
            }
        });
    }

    /**
     * The id is a boxed Integer and is passed unchanged to both the request and buildIntegerKey.
     */
    @Override
    public Observable<Club> getClub(@Path("otherClubID") Integer otherClubID) {
        return Observable.create(new NetworkOnSubscribe<Object, Club>(context) {
            @Override
            public ResponseWrapper<Club> fetch(Observer<Observable<? extends Club>> observer) {
                Observable<Club> api = MatchDayAPIFactory.getApi(context).getClub(otherClubID);
                observer.onNext(api);
                return new ResponseWrapper<>(api, CacheProvider.buildIntegerKey(CacheKeyEnum.club, otherClubID));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends Club>> observer) {
                observer.onNext(Observable.just(CacheProvider.getClub(context, otherClubID)));
            }
        });
    }
}
