/*
 * Declares the Retrofit endpoint interface for club, tournament, schedule, statistics, news,
 * media, page and push requests. Each call returns an RxJava Observable of a model parsed by Gson.
 * Paths that start with the literal {clubID} segment have no matching parameter. The HTTP client
 * built by S5RestAdapterBuilderConfigurator replaces that segment with the configured club id, and
 * it appends auth_token and locale to every request. Several schedule and news calls fix their
 * query values in the path, so they differ only in those constants. The default methods at the end
 * only forward to other calls and build no request of their own.
 */
package de.rallalor.core.api;

import de.rallalor.core.api.models.network.AllStreamItem;
import de.rallalor.core.api.models.network.Calendar;
import de.rallalor.core.api.models.network.ClubCalendar;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.MatchFacts;
import de.rallalor.core.api.models.network.MatchLiveTickerEvent;
import de.rallalor.core.api.models.network.News;
import de.rallalor.core.api.models.network.Season;
import de.rallalor.core.api.models.network.SeasonStandings;
import de.rallalor.core.api.models.network.SeasonTournament;
import de.rallalor.core.api.models.network.SplashImageData;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.network.Tournament;
import de.rallalor.core.api.models.network.imprint.Imprint;
import de.rallalor.core.api.models.network.matchday.Page;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.api.models.network.media.Video;
import de.rallalor.core.api.models.network.places.PlacesData;
import de.rallalor.core.api.models.network.privacy.DataPrivacy;
import de.rallalor.core.api.models.network.push.Device;
import de.rallalor.core.api.models.network.selfie.SelfieFilter;
import de.rallalor.core.api.models.network.social.SocialNews;
import de.rallalor.core.api.models.network.statistic.match.ScheduleStatistic;
import de.rallalor.core.api.models.network.statistic.season.Fairness;
import de.rallalor.core.api.models.network.statistic.season.GoalGetter;
import de.rallalor.core.api.models.network.statistic.season.Scorer;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RallaLorAPI {


    /**
     * Tournament paths have no {clubID} segment, so the interceptor only adds auth_token and
     * locale to them.
     */
    @GET("tournaments.json")
    Observable<List<Tournament>> getTournaments();


    @GET("clubs/{clubID}/current_seasons.json")
    Observable<List<SeasonTournament>> getCurrentSeasons();


    /*
    ######################################################
    ##################### Calendar #######################
    ######################################################
     */
    @GET("clubs/{clubID}/calendars.json")
    Observable<List<ClubCalendar>> getClubCalendars();

    /**
     * Unlike getCalendarByCategories, the categories[] query is fixed in the path rather than
     * taken from an argument. Both calendar paths contain a calendars segment, so the interceptor
     * always sends them with the de-DE locale.
     */
    @GET("clubs/{clubID}/calendars/{calendarId}.json?categories[]=")
    Observable<Calendar> getCalendar(@Path("calendarId") Integer calendarId);

    /**
     * Retrofit repeats the query once per array element, so {"a","b"} becomes
     * categories[]=a&categories[]=b. A null array or null element is left out.
     */
    @GET("clubs/{clubID}/calendars/{calendarId}.json")
    Observable<Calendar> getCalendarByCategories(@Path("calendarId") Integer calendarId,
                                                 @Query("categories[]") String[] categories);

    /*
    ######################################################
    #################### Imprint #########################
    ######################################################
     */
    @GET("clubs/{clubID}/pages/{imprint}.json")
    Observable<Imprint> getImprint(@Path("imprint") String id);

    /*
    ######################################################
    ##################### Stream #########################
    ######################################################
     */

    /**
     * Load Social-News for network
     * networks parameter is a comma separated string of network identifiers,
     * see {@link RallaLorAPIClient#buildSocialNetworkParam(boolean, boolean, boolean)}
     */
    @GET("clubs/{clubID}/streams/{stream}.json")
    Observable<List<SocialNews>> getSocialNews(@Path("stream") String stream,
                                               @Query("networks") String networks,
                                               @Query("page") Integer page,
                                               @Query("limit") Integer limit);

    /**
     * Same stream path as getSocialNews but without the networks query. Retrofit drops page or
     * limit from the URL when either is null.
     */
    @GET("clubs/{clubID}/streams/{stream}.json")
    Observable<List<SocialNews>> getSocialNewsFeed(@Path("stream") String stream,
                                                   @Query("page") Integer page,
                                                   @Query("limit") Integer limit);

    /*
    ######################################################
    ###################### Videos ########################
    ######################################################
     */
    @GET("clubs/{clubID}/videos.json")
    Observable<List<Video>> getVideos(@Query("page") Integer page,
                                      @Query("limit") Integer limit,
                                      @Query("include_protected") Boolean includeProtected,
                                      @Query("source_type") String sourceType);

    /**
     * Returns one Video by id, while getVideos returns a page of the list filtered by
     * include_protected and source_type.
     */
    @GET("clubs/{clubID}/videos/{videoID}.json")
    Observable<Video> getVideo(@Path("videoID") String videoId);

    /*
    ######################################################
    ###################### Selfie-Filter #################
    ######################################################
     */
    @GET("clubs/{clubID}/files?keywords[]=selfie-filter")
    Observable<List<SelfieFilter>> getSelfieFilters();

    /*
    ######################################################
    ##################### Push ###########################
    ######################################################
     */
    @POST("notifications/devices.json")
    Observable<retrofit2.Response<Void>> postDevice(@Body Device mDevice);


    /*
    ######################################################
    ##################### Pages ##########################
    ######################################################
     */
    @GET("clubs/{clubID}/pages/{handle}.json")
    Observable<Page> getPage(@Path("handle") String handle);

    /**
     * The placeholder has its own name but is filled from handle like any other page path. Only
     * the result type, DataPrivacy, sets this call apart from getPage.
     */
    @GET("clubs/{clubID}/pages/{bvb_datenschutz}.json")
    Observable<DataPrivacy> getDataPrivacyPage(@Path("bvb_datenschutz") String handle);

    /**
     * A HEAD request returns only status and headers. Because the type is Response<Void>, a
     * non-2xx status is emitted as a Response rather than as onError, and callers judge existence
     * from its status code.
     */
    @HEAD("clubs/{clubID}/pages/{handle}.json")
    Observable<Response<Void>> checkPageExists(@Path("handle") String handle);
    /*
    ######################################################
    #################### Stream ##########################
    ######################################################
     */


    @GET("clubs/{clubID}/streams/huawei_pokal_finale_2016.json")
    Observable<List<AbstractActivityItem>> getStreamItems(@Query("page") Integer page,
                                                          @Query("limit") Integer limit);

    /**
     * Unlike the page-numbered feeds, this takes an until string plus a limit, and the parameter
     * named amount fills that limit.
     */
    @GET("clubs/{clubID}/activities.json")
    Observable<List<AllStreamItem>> getActivities(@Query("until") String until,
                                                  @Query("limit") Integer amount);


    /*
    ######################################################
    ################### SCHEDULE #########################
    ######################################################
     */

    @GET("clubs/{clubID}/current_seasons/schedule.json")
    Observable<List<Match>> getClubSchedule();


    /**
     * Sends a single tournament_ids[] value. With null, Retrofit omits it and the request matches
     * getClubSchedule.
     */
    @GET("clubs/{clubID}/current_seasons/schedule.json")
    Observable<List<Match>> getScheduleByTournament(@Query("tournament_ids[]") Integer id);

    /**
     * previous=0&next=3 with nine tournament ids. Compared with getMatchesWithRange it asks for no
     * previous matches and leaves out id 5.
     */
    @GET("clubs/{clubID}/current_seasons/schedule.json?previous=0&next=3&tournament_ids[]=1&tournament_ids[]=2&tournament_ids[]=3&tournament_ids[]=4&tournament_ids[]=9&tournament_ids[]=10&tournament_ids[]=11&tournament_ids[]=15&tournament_ids[]=19")
    Observable<List<Match>> getUpcomingSchedule();

    /**
     * previous=4&next=3 with ten ids, including 5.
     */
    @GET("clubs/{clubID}/current_seasons/schedule.json?previous=4&next=3&tournament_ids[]=1&tournament_ids[]=2&tournament_ids[]=3&tournament_ids[]=4&tournament_ids[]=9&tournament_ids[]=10&tournament_ids[]=11&tournament_ids[]=15&tournament_ids[]=5&tournament_ids[]=19")
    Observable<List<Match>> getMatchesWithRange();

    /**
     * Same ten ids as getMatchesWithRange but with no previous or next parameter.
     */
    @GET("clubs/{clubID}/current_seasons/schedule.json?tournament_ids[]=1&tournament_ids[]=2&tournament_ids[]=3&tournament_ids[]=4&tournament_ids[]=5&tournament_ids[]=9&tournament_ids[]=10&tournament_ids[]=11&tournament_ids[]=15&tournament_ids[]=19")
    Observable<List<Match>> getScheduleForTournaments();

    /**
     * previous and next are primitive ints, so both are always sent. The fixed list has eight ids
     * and lacks 5 and 15, so getMatches(4, 3) does not reproduce getMatchesWithRange.
     */
    @GET("clubs/{clubID}/current_seasons/schedule.json?tournament_ids[]=1&tournament_ids[]=2&tournament_ids[]=3&tournament_ids[]=4&tournament_ids[]=9&tournament_ids[]=10&tournament_ids[]=11&tournament_ids[]=19")
    Observable<List<Match>> getScheduleWithPrevNext(@Query("previous") int previous, @Query("next") int next);

    @GET("tournaments/{tournamentId}/seasons/{seasonId}/matches/{matchId}/match_events.json")
    Observable<List<MatchLiveTickerEvent>> getMatchEvents(@Path("tournamentId") Integer tournamentId,
                                                    @Path("seasonId") Integer seasonId,
                                                    @Path("matchId") Integer matchId);

    /**
     * current_season is a literal segment, so only the tournament id is needed.
     */
    @GET("tournaments/{tournamentId}/seasons/current_season/standing.json")
    Observable<SeasonStandings> getSeasonStandings(@Path("tournamentId") Integer tournamentId);

    /**
     * round is optional in practice, because a null string drops the query.
     */
    @GET("tournaments/{tournamentId}/seasons/current_season/schedule.json")
    Observable<Season> getTournamentSeasonSchedule(@Path("tournamentId") int tournamentId, @Query("round") String round);

    /**
     * club_id is a String here, whereas the ForClub statistics calls take an Integer. Both end up
     * as the same query text.
     */
    @GET("tournaments/{tournamentId}/seasons/{seasonID}/schedule.json")
    Observable<Season> getSeasonSchedule(@Path("tournamentId") Integer tournamentId,@Path("seasonID") int seasonID, @Query("club_id") String clubId);

    /**
     * All three ids are primitive ints, so unlike getMatchEvents this call cannot fail on a null
     * path value.
     */
    @GET("tournaments/{tournamentID}/seasons/{seasonID}/matches/{matchID}/match_facts.json")
    Observable<MatchFacts> getMatchFacts(@Path("tournamentID") int tournamentID,
                                         @Path("seasonID") int seasonID,
                                         @Path("matchID") int matchID);
    /**
     * Same tournament, season and match triple as getMatchFacts, but boxed.
     */
    @GET("tournaments/{tournamentId}/seasons/{seasonId}/matches/{matchId}/team_stats.json")
    Observable<ScheduleStatistic> getMatchTeamStats(@Path("tournamentId") Integer tournamentId,
                                                    @Path("seasonId") Integer seasonId,
                                                    @Path("matchId") Integer matchId);

    /**
     * getScorerForClub uses the same path and adds club_id. Passing null for it there makes both
     * requests identical.
     */
    @GET("tournaments/{tournamentId}/seasons/{seasonId}/scorer.json")
    Observable<Scorer> getScorer(@Path("tournamentId") Integer tournamentId,
                                 @Path("seasonId") Integer seasonId);

    @GET("tournaments/{tournamentId}/seasons/{seasonId}/scorer.json")
    Observable<Scorer> getScorerForClub(@Path("tournamentId") Integer tournamentId,
                                 @Path("seasonId") Integer seasonId,
                                 @Query("club_id") Integer clubId);

    @GET("tournaments/{tournamentId}/seasons/{seasonId}/fairness.json")
    Observable<Fairness> getFairness(@Path("tournamentId") Integer tournamentId,
                                     @Path("seasonId") Integer seasonId);

    /**
     * Mixes a boxed tournament id with primitive season and team ids.
     */
    @GET("tournaments/{tournamentId}/seasons/{seasonId}/teams/{teamId}.json")
    Observable<Team> getTeam(@Path("tournamentId") Integer tournamentId,
                             @Path("seasonId") int seasonId,
                             @Path("teamId") int teamId);


    @GET("tournaments/{tournamentId}/seasons/{seasonId}/goalgetter.json")
    Observable<GoalGetter> getGoalGetter(@Path("tournamentId") Integer tournamentId,
                                         @Path("seasonId") Integer seasonId);

    /**
     * Same pattern as getScorerForClub. A null clubId falls back to getGoalGetter's request.
     */
    @GET("tournaments/{tournamentId}/seasons/{seasonId}/goalgetter.json")
    Observable<GoalGetter> getGoalGetterForClub(@Path("tournamentId") Integer tournamentId,
                                         @Path("seasonId") Integer seasonId,
                                         @Query("club_id") Integer clubId);

    /*
    ######################################################
    ###################### NEWS ##########################
    ######################################################
     */

    @GET("clubs/{clubID}/news.json")
    Observable<List<News>> getClubNews(@Query("page") Integer page,
                                       @Query("limit") Integer limit);

    @GET("clubs/{clubID}/news/{newsId}.json")
    Observable<News> getNews(@Path("newsId") int newsId);

    /**
     * Same path as getClubNews with a fixed category_id. getFeaturedNews differs only in that
     * constant.
     */
    @GET("clubs/{clubID}/news.json?category_id=1107")
    Observable<List<News>> getCategoryNews(@Query("page") Integer page,
                                           @Query("limit") Integer limit);

    @GET("clubs/{clubID}/news.json?category_id=2633")
    Observable<List<News>> getFeaturedNews(@Query("page") Integer page,
                                           @Query("limit") Integer limit);

    /*
    ######################################################
    #################### PLACES ##########################
    ######################################################
     */

    @GET("/api/clubs/{clubID}/places.json")
    Observable<PlacesData> getPlaces();


    /*
    ######################################################
    ################ Splashimage #########################
    ######################################################
     */
    @GET("clubs/{clubID}/files/splash_unique_size.json")
    Observable<SplashImageData> getSplashImageData();

    /*
    ######################################################
    ######## Names the app calls for the calls above #####
    ######################################################
     */
    // The next top matches are cached under nextTopMatches by getMatchesWithRange, whose id list
    // also holds the friendlies.
    default Observable<List<Match>> getNextTopMatches() {
        return getMatchesWithRange();
    }

    /**
     * getNextTopMatches, this method and getMatches() all forward to getMatchesWithRange, so the
     * three send the identical request.
     */
    default Observable<List<Match>> getNextTopMatchsWithFriendlies() {
        return getMatchesWithRange();
    }

    default Observable<List<Match>> getMatches() {
        return getMatchesWithRange();
    }

    /**
     * Overload that forwards to getScheduleWithPrevNext. For example, getMatches(2, 5) sends
     * previous=2&next=5 together with that method's eight ids.
     */
    default Observable<List<Match>> getMatches(int previous, int next) {
        return getScheduleWithPrevNext(previous, next);
    }

    /**
     * Resolves to getUpcomingSchedule, which asks for previous=0 and next=3.
     */
    default Observable<List<Match>> getNextMatches() {
        return getUpcomingSchedule();
    }

    /**
     * The campaign check is the HEAD request on the page path, so it yields existence from the
     * status code only.
     */
    default Observable<Response<Void>> getCampaign(String handle) {
        return checkPageExists(handle);
    }

    /**
     * Forwards to getStreamItems, whose stream handle is fixed in the path, so page and limit are
     * the only inputs.
     */
    default Observable<List<AbstractActivityItem>> getHuaweiSelfieStream(Integer page, Integer limit) {
        return getStreamItems(page, limit);
    }
}
