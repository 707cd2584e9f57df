/*
 * Implements the RallaLorAPI contract on top of RallaLorAPIClient, either forwarding a call
 * directly or wrapping it in an anonymous CacheOnSubscribe created through Observable.create. In
 * each wrapper, createResponse builds the Retrofit Observable, passes it to the supplied observer
 * with onNext, and returns a ResponseWrapper that pairs the same Observable with a cache key
 * string. The key is an enum constant's name() or is built by a CacheProvider helper from the
 * constant plus some request parameters. Those parameters are captured as final or effectively
 * final locals of the enclosing method. The instance keeps one Context for all calls, while the
 * four subjects are static and shared by every instance.
 */
package de.rallalor.core.network;

import android.content.Context;

import de.rallalor.core.api.RallaLorAPI;
import de.rallalor.core.api.RallaLorAPIClient;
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
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

/**
 * RallaLorAPI implementation that wraps most endpoints in a CacheOnSubscribe keyed by a
 * CacheKeyEnum value, optionally combined with request parameters. Endpoints not wrapped go
 * straight to RallaLorAPIClient and bypass the cache entirely.
 */
public class RallaLorCacheOnlyApi implements RallaLorAPI {

	/**
	 * Public static PublishSubjects with a Void payload are shared by every instance and reachable
	 * from any code, and a subscriber receives only signals emitted after it subscribes.
	 */
	public static PublishSubject<Void> invalidateSubject = PublishSubject.create();
	public static PublishSubject<Void> refreshSubject = PublishSubject.create();
	public static PublishSubject<Void> resetSubject = PublishSubject.create();
	public static PublishSubject<Void> loadFailedSubject = PublishSubject.create();

	/**
	 * Passed to every RallaLorAPIClient lookup and to each CacheOnSubscribe, so this object must
	 * not outlive the component whose Context it was given.
	 */
	private Context context;

	public RallaLorCacheOnlyApi(Context context) {
		this.context = context;
	}

	/**
	 * Goes straight to the client with no CacheOnSubscribe, so the result is never keyed or stored
	 * here.
	 */
	@Override
	public Observable<Response<Void>> checkPageExists(@Path("handle") String handle) {
		return RallaLorAPIClient.getApi(context).checkPageExists(handle);
	}

	/**
	 * Every call builds the same key, CacheKeyEnum.matchOverview.name(), because the request takes
	 * no parameters.
	 */
	@Override
	public Observable<List<Match>> getScheduleForTournaments() {
		return Observable.create(new CacheOnSubscribe<Object,List<Match>>(context) {

			@Override
			public ResponseWrapper<List<Match>> createResponse(Observer<Observable<? extends List<Match>>> observer) {
				Observable<List<Match>> response = RallaLorAPIClient.getApi(context).getScheduleForTournaments();
				// The network Observable reaches the observer before the wrapper is returned, so
				// the same instance is both emitted and stored in the ResponseWrapper.
				observer.onNext(response);
				return new ResponseWrapper<List<Match>>(response, CacheKeyEnum.matchOverview.name());
			}
		});
	}

	/**
	 * The key combines the enum with the tournament id turned into a string and the round, so
	 * tournamentId 12 with round "A" uses String.valueOf(12), which is "12", next to "A".
	 */
	@Override
	public Observable<Season> getTournamentSeasonSchedule(@Path("tournamentId") int tournamentId, @Query("round") String round) {
		return Observable.create(new CacheOnSubscribe<Object,Season>(context) {

			@Override
			public ResponseWrapper<Season> createResponse(Observer<Observable<? extends Season>> observer) {
				Observable<Season> response = RallaLorAPIClient.getApi(context).getTournamentSeasonSchedule(tournamentId, round);
				observer.onNext(response);
				return new ResponseWrapper<Season>(response, CacheProvider.buildStringKey(CacheKeyEnum.seasonForRound, String.valueOf(tournamentId), round));
			}
		});
	}

	/**
	 * Fixed key schedule, shared by every call.
	 */
	@Override
	public Observable<List<Match>> getClubSchedule() {
		return Observable.create(new CacheOnSubscribe<Object,List<Match>>(context) {

			@Override
			public ResponseWrapper<List<Match>> createResponse(Observer<Observable<? extends List<Match>>> observer) {
				Observable<List<Match>> response = RallaLorAPIClient.getApi(context).getClubSchedule();
				observer.onNext(response);
				return new ResponseWrapper<List<Match>>(response, CacheKeyEnum.schedule.name());
			}
		});
	}

	/**
	 * The page test treats a null page as the first page, so page null or 1 yields a wrapper keyed
	 * news, while page 2 makes createResponse return null after the Observable has already been
	 * emitted.
	 */
	@Override
	public Observable<List<News>> getClubNews(@Query("page") Integer page, @Query("limit") Integer limit) {
		return Observable.create(new CacheOnSubscribe<Object,List<News>>(context) {

			@Override
			public ResponseWrapper<List<News>> createResponse(Observer<Observable<? extends List<News>>> observer) {
				Observable<List<News>> response = RallaLorAPIClient.getApi(context).getClubNews(page, limit);
				observer.onNext(response);
				// only the first page is cached
				return (page != null && page !=1) ? null : new ResponseWrapper<List<News>>(response, CacheKeyEnum.news.name());
			}
		});
	}
	/**
	 * Calling this throws at the call site, before any Observable exists, so a caller sees the
	 * exception directly rather than through onError.
	 */
	@Override
	public Observable<Calendar> getCalendar(@Path("calendarId") Integer calendarId) {
		throw new RuntimeException("Method not implemented");
	}

	/**
	 * All three ids form the key, so each match in each season and tournament gets its own entry.
	 */
	@Override
	public Observable<ScheduleStatistic> getMatchTeamStats(@Path("tournamentId") final Integer tournamentId, @Path("seasonId") final Integer seasonId, @Path("matchId") final Integer matchId) {
		return Observable.create(new CacheOnSubscribe<Object,ScheduleStatistic>(context) {

			@Override
			public ResponseWrapper<ScheduleStatistic> createResponse(Observer<Observable<? extends ScheduleStatistic>> observer) {
				Observable<ScheduleStatistic> response = RallaLorAPIClient.getApi(context).getMatchTeamStats(tournamentId, seasonId, matchId);
				observer.onNext(response);
				return new ResponseWrapper<ScheduleStatistic>(response, CacheProvider.buildKey(CacheKeyEnum.scheduleStatistics, tournamentId, seasonId, matchId));
			}
		});
	}

	/**
	 * Throws immediately, like getCalendar, regardless of the categories passed.
	 */
	@Override
	public Observable<Calendar> getCalendarByCategories(@Path("calendarId") Integer calendarId, @Query(value = "categories[]") String[] categories) {
		throw new RuntimeException("Method not implemented");
	}

	/**
	 * Uncached pass-through, so every subscription depends on the network result alone.
	 */
	@Override
	public Observable<Page> getPage(@Path("handle") String handle) {
		return RallaLorAPIClient.getApi(context).getPage(handle);
	}

	/**
	 * Keyed through buildIntegerKey on the tournament id only, since that is the only parameter.
	 */
	@Override
	public Observable<SeasonStandings> getSeasonStandings(@Path("tournamentId") final Integer tournamentId) {
		return Observable.create(new CacheOnSubscribe<Object,SeasonStandings>(context) {

			@Override
			public ResponseWrapper<SeasonStandings> createResponse(Observer<Observable<? extends SeasonStandings>> observer) {
				Observable<SeasonStandings> response = RallaLorAPIClient.getApi(context).getSeasonStandings(tournamentId);
				observer.onNext(response);
				return new ResponseWrapper<SeasonStandings>(response, CacheProvider.buildIntegerKey(CacheKeyEnum.seasonStandings, tournamentId));
			}
		});
	}

	/**
	 * clubId is sent with the request but left out of the key, so calls that differ only in clubId
	 * produce the same key. The constant scorerBVB keeps these keys apart from getScorer, which
	 * uses scorer.
	 */
	@Override
	public Observable<Scorer> getScorerForClub(@Path("tournamentId") final Integer tournamentId, @Path("seasonId") final Integer seasonId, @Query("club_id") final Integer clubId) {
		return Observable.create(new CacheOnSubscribe<Object,Scorer>(context) {

			@Override
			public ResponseWrapper<Scorer> createResponse(Observer<Observable<? extends Scorer>> observer) {
				Observable<Scorer> response = RallaLorAPIClient.getApi(context).getScorerForClub(tournamentId, seasonId, clubId);
				observer.onNext(response);
				return new ResponseWrapper<Scorer>(response, CacheProvider.buildKey(CacheKeyEnum.scorerBVB, tournamentId, seasonId));
			}
		});
	}

	/**
	 * Uncached pass-through to the client.
	 */
	@Override
	public Observable<List<SelfieFilter>> getSelfieFilters() {
		return RallaLorAPIClient.getApi(context).getSelfieFilters();
	}

	/**
	 * Uncached pass-through to the client.
	 */
	@Override
	public Observable<PlacesData> getPlaces() {
		return RallaLorAPIClient.getApi(context).getPlaces();
	}

	/**
	 * A single Integer is sent as the tournament_ids[] query value and also becomes the integer
	 * part of the key.
	 */
	@Override
	public Observable<List<Match>> getScheduleByTournament(@Query("tournament_ids[]") final Integer ids) {
		return Observable.create(new CacheOnSubscribe<Object,List<Match>>(context) {

			@Override
			public ResponseWrapper<List<Match>> createResponse(Observer<Observable<? extends List<Match>>> observer) {
				Observable<List<Match>> response = RallaLorAPIClient.getApi(context).getScheduleByTournament(ids);
				observer.onNext(response);
				// Uses the same matchOverview constant as getScheduleForTournaments, but combined
				// with ids through buildIntegerKey.
				return new ResponseWrapper<List<Match>>(response, CacheProvider.buildIntegerKey(CacheKeyEnum.matchOverview, ids));
			}
		});
	}

	/**
	 * Fixed key splashImageData, shared by every call.
	 */
	@Override
	public Observable<SplashImageData> getSplashImageData() {
		return Observable.create(new CacheOnSubscribe<Object,SplashImageData>(context) {

			@Override
			public ResponseWrapper<SplashImageData> createResponse(Observer<Observable<? extends SplashImageData>> observer) {
				Observable<SplashImageData> response = RallaLorAPIClient.getApi(context).getSplashImageData();
				observer.onNext(response);
				return new ResponseWrapper<SplashImageData>(response, CacheKeyEnum.splashImageData.name());
			}
		});
	}

	/**
	 * Forwarded without caching even though the ids are plain ints, unlike the Integer parameters
	 * of most cached endpoints.
	 */
	@Override
	public Observable<MatchFacts> getMatchFacts(@Path("tournamentID") int tournamentID, @Path("seasonID") int seasonID, @Path("matchID") int matchID) {
		return RallaLorAPIClient.getApi(context).getMatchFacts(tournamentID, seasonID, matchID);
	}

	/**
	 * Key built from tournament and season ids, so every season keeps its own entry.
	 */
	@Override
	public Observable<GoalGetter> getGoalGetter(@Path("tournamentId") final Integer tournamentId, @Path("seasonId") final Integer seasonId) {
		return Observable.create(new CacheOnSubscribe<Object,GoalGetter>(context) {

			@Override
			public ResponseWrapper<GoalGetter> createResponse(Observer<Observable<? extends GoalGetter>> observer) {
				Observable<GoalGetter> response = RallaLorAPIClient.getApi(context).getGoalGetter(tournamentId, seasonId);
				observer.onNext(response);
				return new ResponseWrapper<GoalGetter>(response, CacheProvider.buildKey(CacheKeyEnum.goalGetter, tournamentId, seasonId));
			}
		});
	}

	/**
	 * Key uses squad plus tournament, season and team ids, so each team in each season is keyed
	 * separately.
	 */
	@Override
	public Observable<Team> getTeam(@Path("tournamentId") final Integer tournamentId, @Path("seasonId") final int seasonId, @Path("teamId") final int teamId) {

		return Observable.create(new CacheOnSubscribe<Object,Team>(context) {

			@Override
			public ResponseWrapper<Team> createResponse(Observer<Observable<? extends Team>> observer) {
				Observable<Team> response = RallaLorAPIClient.getApi(context).getTeam(tournamentId, seasonId, teamId);
				observer.onNext(response);
				return new ResponseWrapper<Team>(response, CacheProvider.buildKey(CacheKeyEnum.squad, tournamentId, seasonId, teamId));
			}
		});
	}

	/**
	 * Unlike the news endpoints, no page check is made here, and page, limit, includeProtected and
	 * sourceType are all left out of the key. Any combination of those arguments therefore returns
	 * a wrapper with the single key videos.
	 */
	@Override
	public Observable<List<Video>> getVideos(@Query("page") final Integer page, @Query("limit") final Integer limit, @Query("include_protected") final Boolean includeProtected, @Query("source_type") final String sourceType) {
		return Observable.create(new CacheOnSubscribe<Object,List<Video>>(context) {

			@Override
			public ResponseWrapper<List<Video>> createResponse(Observer<Observable<? extends List<Video>>> observer) {
				Observable<List<Video>> videoListResponse = RallaLorAPIClient.getApi(context).getVideos(page, limit, includeProtected, sourceType);
				observer.onNext(videoListResponse);
				return new ResponseWrapper<List<Video>>(videoListResponse, CacheKeyEnum.videos.name());
			}
		});
	}

	/**
	 * Same first-page rule as getClubNews, but stored under bvbErlebenNews, so its key stays apart
	 * from club news.
	 */
	@Override
	public Observable<List<News>> getCategoryNews(@Query("page") final Integer page, @Query("limit") final Integer limit) {
		return Observable.create(new CacheOnSubscribe<Object,List<News>>(context) {

			@Override
			public ResponseWrapper<List<News>> createResponse(Observer<Observable<? extends List<News>>> observer) {
				Observable<List<News>> newsResponse = RallaLorAPIClient.getApi(context).getCategoryNews(page, limit);
				observer.onNext(newsResponse);
				// only the first page is cached
				return (page != null && page !=1) ? null : new ResponseWrapper<List<News>>(newsResponse, CacheKeyEnum.bvbErlebenNews.name());
			}
		});
	}

	/**
	 * Fixed key seasonTournament, shared by every call.
	 */
	@Override
	public Observable<List<SeasonTournament>> getCurrentSeasons() {
		return Observable.create(new CacheOnSubscribe<Object,List<SeasonTournament>>(context) {

			@Override
			public ResponseWrapper<List<SeasonTournament>> createResponse(Observer<Observable<? extends List<SeasonTournament>>> observer) {
				Observable<List<SeasonTournament>> response = RallaLorAPIClient.getApi(context).getCurrentSeasons();
				observer.onNext(response);
				return new ResponseWrapper<List<SeasonTournament>>(response, CacheKeyEnum.seasonTournament.name());
			}
		});
	}

	/**
	 * Key built from tournament and season ids under the fairness constant.
	 */
	@Override
	public Observable<Fairness> getFairness(@Path("tournamentId") final Integer tournamentId, @Path("seasonId") final Integer seasonId) {
		return Observable.create(new CacheOnSubscribe<Object,Fairness>(context) {

			@Override
			public ResponseWrapper<Fairness> createResponse(Observer<Observable<? extends Fairness>> observer) {
				Observable<Fairness> response = RallaLorAPIClient.getApi(context).getFairness(tournamentId, seasonId);
				observer.onNext(response);
				return new ResponseWrapper<Fairness>(response, CacheProvider.buildKey(CacheKeyEnum.fairness, tournamentId, seasonId));
			}
		});
	}

	/**
	 * Uses getStaticContentApi rather than getApi, so this request goes through the client's
	 * static-content API and is not cached here.
	 */
	@Override
	public Observable<DataPrivacy> getDataPrivacyPage(@Path("bvb_datenschutz") String key) {
		return RallaLorAPIClient.getStaticContentApi(context).getDataPrivacyPage(key);
	}

	/**
	 * Same key shape as getScorerForClub but under the scorer constant, so the plain and
	 * club-filtered results never share a key.
	 */
	@Override
	public Observable<Scorer> getScorer(@Path("tournamentId") final Integer tournamentId, @Path("seasonId") final Integer seasonId) {
		return Observable.create(new CacheOnSubscribe<Object,Scorer>(context) {

			@Override
			public ResponseWrapper<Scorer> createResponse(Observer<Observable<? extends Scorer>> observer) {
				Observable<Scorer> response = RallaLorAPIClient.getApi(context).getScorer(tournamentId, seasonId);
				observer.onNext(response);
				return new ResponseWrapper<Scorer>(response, CacheProvider.buildKey(CacheKeyEnum.scorer, tournamentId, seasonId));
			}
		});
	}

	/**
	 * Fixed key nextScheduledMatches, shared by every call.
	 */
	@Override
	public Observable<List<Match>> getUpcomingSchedule() {
		return Observable.create(new CacheOnSubscribe<Object,List<Match>>(context) {

			@Override
			public ResponseWrapper<List<Match>> createResponse(Observer<Observable<? extends List<Match>>> observer) {
				Observable<List<Match>> response = RallaLorAPIClient.getApi(context).getUpcomingSchedule();
				observer.onNext(response);
				return new ResponseWrapper<List<Match>>(response, CacheKeyEnum.nextScheduledMatches.name());
			}
		});
	}

	/**
	 * Each news item is fetched directly by id with no caching.
	 */
	@Override
	public Observable<News> getNews(@Path("newsId") int id) {
		return RallaLorAPIClient.getApi(context).getNews(id);
	}

	/**
	 * Also served by the static-content API and not cached.
	 */
	@Override
	public Observable<Imprint> getImprint(@Path("imprint") String key) {
		return RallaLorAPIClient.getStaticContentApi(context).getImprint(key);
	}

	/**
	 * Throws at call time whatever page and limit are given.
	 */
	@Override
	public Observable<List<AbstractActivityItem>> getStreamItems(@Query("page") Integer page, @Query("limit") Integer limit) {
		throw new RuntimeException("Method not implemented");
	}

	/**
	 * Uncached pass-through, with the until string and limit forwarded unchanged.
	 */
	@Override
	public Observable<List<AllStreamItem>> getActivities(@Query("until") String until, @Query("limit") Integer limit) {
		return RallaLorAPIClient.getApi(context).getActivities(until, limit);
	}

	/**
	 * Key uses scheduleForSeason with tournament and season ids, while clubId is sent but not
	 * included in the key.
	 */
	@Override
	public Observable<Season> getSeasonSchedule(@Path("tournamentId") final Integer tournamentId, @Path("seasonID") final int seasonId, @Query("club_id") final String clubId) {
		return Observable.create(new CacheOnSubscribe<Object,Season>(context) {

			@Override
			public ResponseWrapper<Season> createResponse(Observer<Observable<? extends Season>> observer) {
				Observable<Season> response = RallaLorAPIClient.getApi(context).getSeasonSchedule(tournamentId, seasonId, clubId);
				observer.onNext(response);
				return new ResponseWrapper<Season>(response, CacheProvider.buildKey(CacheKeyEnum.scheduleForSeason, tournamentId, seasonId));
			}
		});
	}

	/**
	 * The key is built from stream and networks, while page and limit are excluded. Unlike
	 * getSocialNewsFeed, no page check is made, so every page yields a wrapper under the same
	 * stream and networks key.
	 */
	@Override
	public Observable<List<SocialNews>> getSocialNews(@Path("stream") final String stream, @Query("networks") final String networks, @Query("page") final Integer page, @Query("limit") final Integer limit) {
		return Observable.create(new CacheOnSubscribe<Object,List<SocialNews>>(context) {

			@Override
			public ResponseWrapper<List<SocialNews>> createResponse(Observer<Observable<? extends List<SocialNews>>> observer) {
				Observable<List<SocialNews>> response = RallaLorAPIClient.getApi(context).getSocialNews(stream, networks, page, limit);
				observer.onNext(response);
				return new ResponseWrapper<List<SocialNews>>(response, CacheProvider.buildStringKey(CacheKeyEnum.socialNews, stream, networks));
			}
		});
	}

	/**
	 * Posts the Device body directly and returns the raw Response, since there is nothing to cache
	 * for a write.
	 */
	@Override
	public Observable<Response<Void>> postDevice(@Body Device device) {
		return RallaLorAPIClient.getApi(context).postDevice(device);
	}

	/**
	 * Fixed key nextTopSchedules, so different previous and next counts all produce the same key.
	 */
	@Override
	public Observable<List<Match>> getScheduleWithPrevNext(@Query("previous") final int previous, @Query("next") final int next) {
		return Observable.create(new CacheOnSubscribe<Object,List<Match>>(context) {

			@Override
			public ResponseWrapper<List<Match>> createResponse(Observer<Observable<? extends List<Match>>> observer) {
				Observable<List<Match>> response = RallaLorAPIClient.getApi(context).getScheduleWithPrevNext(previous, next);
				observer.onNext(response);
				return new ResponseWrapper<List<Match>>(response, CacheKeyEnum.nextTopSchedules.name());
			}
		});
	}

	/**
	 * The video id is not part of the key, so every id yields a wrapper under the single constant
	 * highlight.
	 */
	@Override
	public Observable<Video> getVideo(final String id) {
		return Observable.create(new CacheOnSubscribe<Object,Video>(context) {

			@Override
			public ResponseWrapper<Video> createResponse(Observer<Observable<? extends Video>> observer) {
				Observable<Video> response = RallaLorAPIClient.getApi(context).getVideo(id);
				observer.onNext(response);
				return new ResponseWrapper<Video>(response, CacheKeyEnum.highlight.name());
			}
		});
	}

	/**
	 * Fixed key nextTopMatches, which is a separate constant from nextTopSchedules used by
	 * getScheduleWithPrevNext.
	 */
	@Override
	public Observable<List<Match>> getMatchesWithRange() {
		return Observable.create(new CacheOnSubscribe<Object,List<Match>>(context) {

			@Override
			public ResponseWrapper<List<Match>> createResponse(Observer<Observable<? extends List<Match>>> observer) {
				Observable<List<Match>> response = RallaLorAPIClient.getApi(context).getMatchesWithRange();
				observer.onNext(response);
				return new ResponseWrapper<List<Match>>(response, CacheKeyEnum.nextTopMatches.name());
			}
		});
	}

	/**
	 * Key built from the three match ids under matchLiveTickerEvent, so each match has its own
	 * ticker entry.
	 */
	@Override
	public Observable<List<MatchLiveTickerEvent>> getMatchEvents(@Path("tournamentId") final Integer tournamentId, @Path("seasonId") final Integer seasonId, @Path("matchId") final Integer matchId) {
		return Observable.create(new CacheOnSubscribe<Object,List<MatchLiveTickerEvent>>(context) {

			@Override
			public ResponseWrapper<List<MatchLiveTickerEvent>> createResponse(Observer<Observable<? extends List<MatchLiveTickerEvent>>> observer) {
				Observable<List<MatchLiveTickerEvent>> response = RallaLorAPIClient.getApi(context).getMatchEvents(tournamentId, seasonId, matchId);
				observer.onNext(response);
				return new ResponseWrapper<List<MatchLiveTickerEvent>>(response, CacheProvider.buildKey(CacheKeyEnum.matchLiveTickerEvent, tournamentId, seasonId, matchId));
			}
		});
	}

	/**
	 * Uncached pass-through to the client.
	 */
	@Override
	public Observable<List<Tournament>> getTournaments() {
		return RallaLorAPIClient.getApi(context).getTournaments();
	}

	/**
	 * Throws immediately when called.
	 */
	@Override
	public Observable<List<ClubCalendar>> getClubCalendars() {
		throw new RuntimeException("Method not implemented");
	}

	/**
	 * Mirrors getScorerForClub: the key is goalGetterBVB with tournament and season ids only, and
	 * clubId is sent but not keyed. clubId is not declared final but is never reassigned, which
	 * lets the anonymous class capture it.
	 */
	@Override
	public Observable<GoalGetter> getGoalGetterForClub(@Path("tournamentId") final Integer tournamentId, @Path("seasonId") final Integer seasonId, @Query("club_id") Integer clubId) {
		return Observable.create(new CacheOnSubscribe<Object,GoalGetter>(context) {

			@Override
			public ResponseWrapper<GoalGetter> createResponse(Observer<Observable<? extends GoalGetter>> observer) {
				Observable<GoalGetter> response = RallaLorAPIClient.getApi(context).getGoalGetterForClub(tournamentId, seasonId, clubId);
				observer.onNext(response);
				return new ResponseWrapper<GoalGetter>(response, CacheProvider.buildKey(CacheKeyEnum.goalGetterBVB, tournamentId, seasonId));
			}
		});
	}

	/**
	 * First-page rule as in getClubNews, with results stored under bvbFanshopNews. For example,
	 * page null or 1 is keyed, while page 3 returns null.
	 */
	@Override
	public Observable<List<News>> getFeaturedNews(final Integer page, final Integer limit) {
		return Observable.create(new CacheOnSubscribe<Object,List<News>>(context) {

			@Override
			public ResponseWrapper<List<News>> createResponse(Observer<Observable<? extends List<News>>> observer) {
				Observable<List<News>> newsResponse = RallaLorAPIClient.getApi(context).getFeaturedNews(page, limit);
				observer.onNext(newsResponse);
				// only the first page is cached
				return (page != null && page !=1) ? null : new ResponseWrapper<List<News>>(newsResponse, CacheKeyEnum.bvbFanshopNews.name());
			}
		});
	}

	/**
	 * Shares the socialNews constant with getSocialNews but builds the key from stream alone, and
	 * unlike getSocialNews it applies the first-page check.
	 */
	@Override
	public Observable<List<SocialNews>> getSocialNewsFeed(@Path("stream") final String stream, @Query("page") final Integer page, @Query("limit") final Integer limit) {
		return Observable.create(new CacheOnSubscribe<Object,List<SocialNews>>(context) {

			@Override
			public ResponseWrapper<List<SocialNews>> createResponse(Observer<Observable<? extends List<SocialNews>>> observer) {
				Observable<List<SocialNews>> response = RallaLorAPIClient.getApi(context).getSocialNewsFeed(stream, page, limit);
				observer.onNext(response);
				// only the first page is cached
				return (page != null && page !=1) ? null : new ResponseWrapper<List<SocialNews>>(response, CacheProvider.buildStringKey(CacheKeyEnum.socialNews, stream));
			}
		});
	}

}
