/*
 * Retrofit interface for match day data. Its calls use relative paths with placeholders filled
 * from @Path arguments, optional @Query parameters and RxJava Observables as results, and three
 * default methods forward to the matching calls under shorter names.
 */
package de.rallalor.core.api;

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
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * API for receiving match day data.
 */
public interface MatchDayAPI {
  @GET("tournaments/{tournamentID}/seasons/{seasonID}/matches/{matchID}/match_facts")
  Observable<MatchFacts> getMatchFacts(@Path("tournamentID") int tournamentID, @Path("seasonID") int seasonID, @Path("matchID") int matchID);

  @GET("tournaments/{tournamentID}/seasons/{seasonID}/standing")
  Observable<SeasonStandings> getSeasonStandings(@Path("tournamentID") int tournamentID, @Path("seasonID") int seasonID);

  @GET("tournaments/{tournamentID}/seasons/{seasonID}/matches/{matchID}/team_stats")
  Observable<TeamStats> getTeamStats(@Path("tournamentID") int tournamentID, @Path("seasonID") int seasonID, @Path("matchID") int matchID);

  /**
   * The VoteRequest body is written by the converter's Gson; PollUtils.createVoteRequest builds it
   * with an HMAC over the choice and uuid.
   */
  @POST("clubs/{clubID}/polls/questions/{question_id}/votes")
  Observable<PollActivityItem> postVote(@Path("question_id") int questionID, @Body VoteRequest voteRequest);

  /**
   * The argument order differs from the path order, since galleryID comes first though it fills
   * the last placeholder. page and limit are ints and so are always sent.
   */
  @GET("clubs/{clubID}/matches/{match_id}/matchday/galleries/{id}")
  Observable<Gallery> getGallery(@Path("id") int galleryID, @Path("match_id") int matchID, @Query("page") int page, @Query("limit") int limit, @Query("order_images_by") String orderImagesBy);

  @GET("clubs/{clubID}/matches/{match_id}/matchday/galleries")
  Observable<List<GalleryInformation>> getGalleryInformation(@Path("match_id") int matchID);

  /**
   * round is a primitive int, so the round query parameter is always added: round 5 gives
   * schedule.json?round=5.
   */
  @GET("tournaments/{tournamentID}/seasons/{seasonID}/schedule.json")
  Observable<Season> getSeasonSchedule(@Path("tournamentID") int tournamentID, @Path("seasonID") int seasonID, @Query("round") int round);

  @GET("clubs/{clubID}/matches/{match_id}/polls/questions")
  Observable<List<PollFragmentPollItem>> getPollQuestions(@Path("match_id") int matchID);

  @GET("clubs/{clubID}/matches/{match_id}/matchday/activities")
  Observable<List<AbstractActivityItem>> getMatchActivities(@Path("match_id") int matchID, @Query("until") String untilDate, @Query("audience") String audience);

  /**
   * Retrofit rejects a null otherClubID with an IllegalArgumentException instead of building a
   * URL.
   */
  @GET("clubs/{otherClubID}.json")
  Observable<Club> getClub(@Path("otherClubID") Integer otherClubID);

  /**
   * The default methods add no logic, so overriding one of the abstract calls in an implementation
   * changes these too.
   */
  default Observable<List<AbstractActivityItem>> getActivities(int matchID, String untilDate, String audience) {
    return getMatchActivities(matchID, untilDate, audience);
  }

  default Observable<List<GalleryInformation>> getGalleries(int matchID) {
    return getGalleryInformation(matchID);
  }

  default Observable<List<PollFragmentPollItem>> getPolls(int matchID) {
    return getPollQuestions(matchID);
  }
}
