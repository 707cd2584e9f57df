/*
 * Answers data requests either straight from the REST client or through a fetch-plus-cache pairing
 * built per call. For a cached call, the method creates an anonymous NetworkOnSubscribe with two
 * parts. Its fetch looks up the client with RallaLorAPIClient.getApi, pushes the request
 * observable to the observer and returns it together with a cache key. Its loadFromCache reads the
 * matching CacheProvider entry and pushes it wrapped in Observable.just. The Context given to the
 * constructor is shared by every client lookup and cache read, and paged feeds pair a key and a
 * cache read only with their first page.
 */
package de.rallalor.core.network;

import android.content.Context;

import de.rallalor.core.api.RallaLorAPI;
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
import de.rallalor.core.logger.L;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

/**
 * Implements RallaLorAPI on top of the client returned by RallaLorAPIClient.getApi. Most methods
 * wrap the request in a NetworkOnSubscribe that pairs a network fetch with a cache key and a cache
 * read. Methods that return the client call directly have no cache path at all. Observable.create
 * runs its NetworkOnSubscribe again for every subscription.
 */
public class RallaLorOfflineAPI implements RallaLorAPI {

    /**
     * Because it is static, one subject is shared by every instance and by any code that can see
     * this class. As a PublishSubject it delivers only the emissions made after a subscriber
     * attaches, and Void means an emission carries no data.
     */
    public static PublishSubject<Void> reloadSignal = PublishSubject.create();

    /**
     * Shared across all instances in the same way as reloadSignal; a subscriber that attaches
     * after an emission does not receive it.
     */
    public static PublishSubject<Void> clearSignal = PublishSubject.create();

    /**
     * Kept for the life of this object and handed to every getApi call, every CacheProvider read
     * and every NetworkOnSubscribe constructor below.
     */
    private Context context;

    /**
     * The context is stored as given and never replaced, so every later request and cache read in
     * this instance uses it.
     */
    public RallaLorOfflineAPI(final Context context) {
        this.context = context;
    }

    @Override
    public Observable<Response<Void>> checkPageExists(@Path("handle") final String handle) {
        // Returned straight from the client, with no cache key and no cache read. getApi runs when
        // this method is called, not when the result is subscribed.
        return de.rallalor.core.api.RallaLorAPIClient.getApi(context).checkPageExists(handle);
    }

    @Override
    public Observable<List<Match>> getScheduleForTournaments() {
        // getApi is called inside fetch, not here, so for cached calls the client is looked up
        // each time the created observable is subscribed rather than when this method runs.
        return Observable.create(new NetworkOnSubscribe<Object, List<Match>>(context) {
            @Override
            public ResponseWrapper<List<Match>> fetch(Observer<Observable<? extends List<Match>>> observer) {
                Observable<List<Match>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getScheduleForTournaments();
                // The request observable is pushed to the observer before the wrapper is built, so
                // the observer and the wrapper hold the very same instance.
                observer.onNext(api);
                // The key is the bare matchOverview name; getScheduleByTournament uses the same
                // enum constant but adds a tournament id, so the two keys stay apart.
                return new ResponseWrapper<List<Match>>(api, CacheKeyEnum.matchOverview.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<Match>>> observer) {
                // The cache is read at the moment loadFromCache runs, because Observable.just
                // takes a value that is already computed; the returned observable only emits that
                // stored value.
                observer.onNext(Observable.just(CacheProvider.getMatchOverview(context)));
            }
        });
    }

    @Override
    public Observable<Season> getTournamentSeasonSchedule(@Path("tournamentId") final int tournamentId, @Query("round") final String round) {
        return Observable.create(new NetworkOnSubscribe<Object, Season>(context) {
            @Override
            public ResponseWrapper<Season> fetch(Observer<Observable<? extends Season>> observer) {
                Observable<Season> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getTournamentSeasonSchedule(tournamentId, round);
                observer.onNext(api);
                // tournamentId is turned into text before it joins round in the key; for
                // tournamentId 7 and round 3 the key is built from seasonForRound, "7" and "3".
                // The cache read below takes the same two values, so each tournament and round
                // pair has its own entry.
                return new ResponseWrapper<Season>(api, CacheProvider.buildStringKey(CacheKeyEnum.seasonForRound, String.valueOf(tournamentId), round));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends Season>> observer) {
                observer.onNext(Observable.just(CacheProvider.getSeasonForRound(context, tournamentId, round)));
            }
        });
    }

    @Override
    public Observable<List<Match>> getClubSchedule() {
        return Observable.create(new NetworkOnSubscribe<Object, List<Match>>(context) {
            @Override
            public ResponseWrapper<List<Match>> fetch(Observer<Observable<? extends List<Match>>> observer) {
                Observable<List<Match>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getClubSchedule();
                observer.onNext(api);
                // getClubSchedule has no parameters, so one fixed schedule entry serves every
                // call.
                return new ResponseWrapper<List<Match>>(api, CacheKeyEnum.schedule.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<Match>>> observer) {
                observer.onNext(Observable.just(CacheProvider.getSchedule(context)));
            }
        });
    }

    @Override
    public Observable<List<News>> getClubNews(@Query("page") final Integer page, @Query("limit") final Integer limit) {
        return Observable.create(new NetworkOnSubscribe<Object, List<News>>(context) {
            @Override
            public ResponseWrapper<List<News>> fetch(Observer<Observable<? extends List<News>>> observer) {
                Observable<List<News>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getClubNews(page, limit);
                observer.onNext(api);
                //only cache news for the first page!
                if (page != null && page != 1) {
                    // Reached for any page other than null or 1, such as 2, 0 or -1. page is an
                    // Integer compared with an int literal, so after the null check it is unboxed
                    // and compared by value. The request was already pushed to the observer above,
                    // so it still goes out, but fetch returns null and no cache key is paired with
                    // it.
                    return null;
                }
                // Only page null or 1 gets here. limit is not part of the key, so first pages
                // asked for with different limits share the one news entry.
                return new ResponseWrapper<List<News>>(api, CacheKeyEnum.news.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<News>>> observer) {
                //only cache news for the first page!
                if (page == null || page == 1) {
                    // For page 2 or any other page besides null and 1, this method pushes nothing
                    // at all, so cached data never stands in for a later page.
                    observer.onNext(Observable.just(CacheProvider.getNews(context)));
                }
            }
        });
    }

    @Override
    public Observable<Calendar> getCalendar(@Path("calendarId") final Integer calendarId) {
        return Observable.create(new NetworkOnSubscribe<Object, Calendar>(context) {
            @Override
            public ResponseWrapper<Calendar> fetch(Observer<Observable<? extends Calendar>> observer) {
                Observable<Calendar> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getCalendar(calendarId);
                observer.onNext(api);
                // The key is the bare calendar name and does not contain calendarId, while the
                // cache read below looks the entry up by calendarId.
                return new ResponseWrapper<Calendar>(api, CacheKeyEnum.calendar.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends Calendar>> observer) {
                // getCalendarById receives the same calendarId that was sent to the server.
                observer.onNext(Observable.just(CacheProvider.getCalendarById(context, calendarId)));
            }
        });
    }

    @Override
    public Observable<ScheduleStatistic> getMatchTeamStats(@Path("tournamentId") final Integer tournamentId,
                                                           @Path("seasonId") final Integer seasonId,
                                                           @Path("matchId") final Integer matchId) {
        return Observable.create(new NetworkOnSubscribe<Object, ScheduleStatistic>(context) {
            @Override
            public ResponseWrapper<ScheduleStatistic> fetch(Observer<Observable<? extends ScheduleStatistic>> observer) {
                Observable<ScheduleStatistic> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getMatchTeamStats(tournamentId, seasonId, matchId);
                observer.onNext(api);
                // All three ids go into the key in the order tournament, season, match. Tournament
                // 1, season 2, match 3 and tournament 1, season 2, match 4 therefore get separate
                // keys, and the read passes the ids in the same order.
                return new ResponseWrapper<ScheduleStatistic>(api, CacheProvider.buildKey(CacheKeyEnum.scheduleStatistics, tournamentId, seasonId, matchId));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends ScheduleStatistic>> observer) {
                observer.onNext(Observable.just(CacheProvider.getScheduleStatistic(context, tournamentId, seasonId, matchId)));
            }
        });
    }

    @Override
    public Observable<Calendar> getCalendarByCategories(@Path("calendarId") final Integer calendarId, @Query("categories[]") final String[] categories) {
        return Observable.create(new NetworkOnSubscribe<Object, Calendar>(context) {
            @Override
            public ResponseWrapper<Calendar> fetch(Observer<Observable<? extends Calendar>> observer) {
                Observable<Calendar> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getCalendarByCategories(calendarId, categories);
                observer.onNext(api);
                // buildNamedKey takes calendarId first, then the calendar constant, then the
                // categories array. The cache read also receives calendarId and categories, so the
                // chosen categories take part in both the key and the lookup, unlike getCalendar,
                // which keys by name alone.
                return new ResponseWrapper<Calendar>(api, CacheProvider.buildNamedKey(calendarId, CacheKeyEnum.calendar, categories));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends Calendar>> observer) {
                observer.onNext(Observable.just(CacheProvider.getCalendar(context, calendarId, categories)));
            }
        });
    }

    @Override
    public Observable<Page> getPage(@Path("handle") final String handle) {
        // A page fetched by handle comes straight from the client; there is no key and no cache
        // read.
        return de.rallalor.core.api.RallaLorAPIClient.getApi(context).getPage(handle);
    }

    @Override
    public Observable<SeasonStandings> getSeasonStandings(@Path("tournamentId") final Integer tournamentId) {
        return Observable.create(new NetworkOnSubscribe<Object, SeasonStandings>(context) {
            @Override
            public ResponseWrapper<SeasonStandings> fetch(Observer<Observable<? extends SeasonStandings>> observer) {
                Observable<SeasonStandings> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getSeasonStandings(tournamentId);
                observer.onNext(api);
                // buildIntegerKey gets only tournamentId, so there is one standings entry per
                // tournament. The read takes the same single id.
                return new ResponseWrapper<SeasonStandings>(api, CacheProvider.buildIntegerKey(CacheKeyEnum.seasonStandings, tournamentId));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends SeasonStandings>> observer) {
                observer.onNext(Observable.just(CacheProvider.getSeasonStandingsForSeason(context, tournamentId)));
            }
        });
    }

    @Override
    public Observable<Scorer> getScorerForClub(@Path("tournamentId") final Integer tournamentId,
                                               @Path("seasonId") final Integer seasonId,
                                               @Query("club_id") final Integer clubId) {
        return Observable.create(new NetworkOnSubscribe<Object, Scorer>(context) {
            @Override
            public ResponseWrapper<Scorer> fetch(Observer<Observable<? extends Scorer>> observer) {
                Observable<Scorer> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getScorerForClub(tournamentId, seasonId, clubId);
                observer.onNext(api);
                // Only tournamentId and seasonId enter the key and the read. clubId is sent to the
                // server but changes neither, and the scorerBVB constant keeps these entries apart
                // from the scorer entries of getScorer.
                return new ResponseWrapper<Scorer>(api, CacheProvider.buildKey(CacheKeyEnum.scorerBVB, tournamentId, seasonId));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends Scorer>> observer) {
                observer.onNext(Observable.just(CacheProvider.getScorerBvb(context, tournamentId, seasonId)));
            }
        });
    }

    @Override
    public Observable<List<SelfieFilter>> getSelfieFilters() {
        // Selfie filters come straight from the client without any cache key or cache read.
        return de.rallalor.core.api.RallaLorAPIClient.getApi(context).getSelfieFilters();
    }

    @Override
    public Observable<PlacesData> getPlaces() {
        // Places data is returned straight from the client, with no cache path.
        return de.rallalor.core.api.RallaLorAPIClient.getApi(context).getPlaces();
    }

    @Override
    public Observable<List<Match>> getScheduleByTournament(@Query("tournament_ids[]") final Integer tournamentIds) {
        return Observable.create(new NetworkOnSubscribe<Object, List<Match>>(context) {
            @Override
            public ResponseWrapper<List<Match>> fetch(Observer<Observable<? extends List<Match>>> observer) {
                Observable<List<Match>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getScheduleByTournament(tournamentIds);
                observer.onNext(api);
                // The single tournament id forms an integer key under matchOverview. For id 4 the
                // key is built from matchOverview and 4, which is distinct from the bare
                // matchOverview key of getScheduleForTournaments.
                return new ResponseWrapper<List<Match>>(api, CacheProvider.buildIntegerKey(CacheKeyEnum.matchOverview, tournamentIds));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<Match>>> observer) {
                // The read passes the same id, so it looks up the entry written under the id-based
                // key rather than the bare one.
                observer.onNext(Observable.just(CacheProvider.getMatchOverviewById(context, tournamentIds)));
            }
        });
    }

    @Override
    public Observable<SplashImageData> getSplashImageData() {
        return Observable.create(new NetworkOnSubscribe<Object, SplashImageData>(context) {

            @Override
            public ResponseWrapper<SplashImageData> fetch(Observer<Observable<? extends SplashImageData>> observer) {
                Observable<SplashImageData> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getSplashImageData();
                observer.onNext(api);
                // The call has no parameters, so the fixed splashImageData key identifies the
                // single entry.
                return new ResponseWrapper<SplashImageData>(api, CacheKeyEnum.splashImageData.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends SplashImageData>> observer) {
                observer.onNext(Observable.just(CacheProvider.getSplashImageData(context)));
            }
        });
    }

    @Override
    public Observable<MatchFacts> getMatchFacts(@Path("tournamentID") final int tournamentId, @Path("seasonID") final int seasonId, @Path("matchID") final int matchId) {
        // Match facts come straight from the client and are not cached, although getMatchTeamStats
        // and getMatchEvents key their data by the same three ids.
        return de.rallalor.core.api.RallaLorAPIClient.getApi(context).getMatchFacts(tournamentId, seasonId, matchId);
    }

    @Override
    public Observable<GoalGetter> getGoalGetter(@Path("tournamentId") final Integer tournamentId, @Path("seasonId") final Integer seasonId) {
        return Observable.create(new NetworkOnSubscribe<Object, GoalGetter>(context) {
            @Override
            public ResponseWrapper<GoalGetter> fetch(Observer<Observable<? extends GoalGetter>> observer) {
                Observable<GoalGetter> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getGoalGetter(tournamentId, seasonId);
                observer.onNext(api);
                // The tournament and season pair forms the goalGetter key. getGoalGetterForClub
                // uses goalGetterBVB for the same pair, so the two calls never share an entry.
                return new ResponseWrapper<GoalGetter>(api, CacheProvider.buildKey(CacheKeyEnum.goalGetter, tournamentId, seasonId));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends GoalGetter>> observer) {
                observer.onNext(Observable.just(CacheProvider.getGoalGetter(context, tournamentId, seasonId)));
            }
        });
    }

    @Override
    public Observable<Team> getTeam(@Path("tournamentId") final Integer tournamentId, @Path("seasonId") final int seasonId, @Path("teamId") final int teamId) {
        return Observable.create(new NetworkOnSubscribe<Object, Team>(context) {
            @Override
            public ResponseWrapper<Team> fetch(Observer<Observable<? extends Team>> observer) {
                Observable<Team> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getTeam(tournamentId, seasonId, teamId);
                observer.onNext(api);
                // tournamentId is an Integer while seasonId and teamId are ints; all three go into
                // the squad key, and the read below passes them in the same order.
                return new ResponseWrapper<Team>(api, CacheProvider.buildKey(CacheKeyEnum.squad, tournamentId, seasonId, teamId));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends Team>> observer) {
                observer.onNext(Observable.just(CacheProvider.getSquad(context, tournamentId, seasonId, teamId)));
            }
        });
    }

    @Override
    public Observable<List<Video>> getVideos(@Query("page") final Integer page, @Query("limit") final Integer limit, @Query("include_protected") final Boolean includeProtected,
                                             @Query("source_type") final String sourceType) {
        return Observable.create(new NetworkOnSubscribe<Object, List<Video>>(context) {
            @Override
            public ResponseWrapper<List<Video>> fetch(Observer<Observable<? extends List<Video>>> observer) {
                Observable<List<Video>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getVideos(page, limit, includeProtected, sourceType);
                observer.onNext(api);
                // The key is a fixed videos name: page, limit, includeProtected and sourceType are
                // not part of it. Unlike the news feeds there is no first-page check, so every
                // page is returned with this same key.
                return new ResponseWrapper<List<Video>>(api, CacheKeyEnum.videos.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<Video>>> observer) {
                // The read takes no parameters, so it returns the same entry whatever page or
                // filter the call asked for.
                observer.onNext(Observable.just(CacheProvider.getVideos(context)));
            }
        });
    }

    @Override
    public Observable<List<News>> getCategoryNews(@Query("page") final Integer page,
                                                  @Query("limit") final Integer limit) {
        return Observable.create(new NetworkOnSubscribe<Object, List<News>>(context) {
            @Override
            public ResponseWrapper<List<News>> fetch(Observer<Observable<? extends List<News>>> observer) {
                Observable<List<News>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getCategoryNews(page, limit);
                observer.onNext(api);
                //only cache news for the first page!
                if (page != null && page != 1) {
                    return null;
                }
                // Only the first page reaches this line, and it is stored under bvbErlebenNews, a
                // key separate from the news key of getClubNews.
                return new ResponseWrapper<List<News>>(api, CacheKeyEnum.bvbErlebenNews.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<News>>> observer) {
                //only cache news for the first page!
                if (page == null || page == 1) {
                    // As in fetch, the read happens only for page null or 1; any other page leaves
                    // the observer without a cache item.
                    observer.onNext(Observable.just(CacheProvider.getBvbErlebenNews(context)));
                }
            }
        });
    }

    @Override
    public Observable<List<SeasonTournament>> getCurrentSeasons() {
        // Unlike the other cached calls, onBackpressureDrop is applied to the inner request, and the
        // created observable is followed by onBackpressureDrop and then doOnError, which passes the
        // error text to L.warnWithCaller.
        return Observable.create(new NetworkOnSubscribe<Object, List<SeasonTournament>>(context) {
            @Override
            public ResponseWrapper<List<SeasonTournament>> fetch(Observer<Observable<? extends List<SeasonTournament>>> observer) {
                // onBackpressureDrop here applies to the inner request only. The outer chain applies
                // it again after create.
                Observable<List<SeasonTournament>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getCurrentSeasons().onBackpressureDrop();
                observer.onNext(api);
                // The call has no parameters, so a fixed seasonTournament key is enough.
                return new ResponseWrapper<List<SeasonTournament>>(api, CacheKeyEnum.seasonTournament.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<SeasonTournament>>> observer) {
                // This cached value passes through the outer onBackpressureDrop and doOnError as
                // well. doOnError only runs the log call; the error itself still travels on to the
                // subscriber.
                observer.onNext(Observable.just(CacheProvider.getSeasonTournaments(context)));
            }
        }).onBackpressureDrop().doOnError(e -> L.warnWithCaller(" on error " + e));
    }

    @Override
    public Observable<Fairness> getFairness(@Path("tournamentId") final Integer tournamentId, @Path("seasonId") final Integer seasonId) {
        return Observable.create(new NetworkOnSubscribe<Object, Fairness>(context) {
            @Override
            public ResponseWrapper<Fairness> fetch(Observer<Observable<? extends Fairness>> observer) {
                Observable<Fairness> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getFairness(tournamentId, seasonId);
                observer.onNext(api);
                // tournamentId and seasonId form the fairness key, and the read below passes the
                // same pair.
                return new ResponseWrapper<Fairness>(api, CacheProvider.buildKey(CacheKeyEnum.fairness, tournamentId, seasonId));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends Fairness>> observer) {
                observer.onNext(Observable.just(CacheProvider.getFairness(context, tournamentId, seasonId)));

            }
        });
    }

    @Override
    public Observable<DataPrivacy> getDataPrivacyPage(@Path("bvb_datenschutz") final String privacyPage) {
        return Observable.create(new NetworkOnSubscribe<Object, DataPrivacy>(context) {
            @Override
            public ResponseWrapper<DataPrivacy> fetch(Observer<Observable<? extends DataPrivacy>> observer) {
                Observable<DataPrivacy> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getDataPrivacyPage(privacyPage);
                observer.onNext(api);
                // privacyPage is sent to the server but left out of the key, so every privacy page
                // name maps to the single dataPrivacy entry. The read takes no name either.
                return new ResponseWrapper<DataPrivacy>(api, CacheKeyEnum.dataPrivacy.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends DataPrivacy>> observer) {
                observer.onNext(Observable.just(CacheProvider.getDataPrivacy(context)));
            }
        });
    }

    @Override
    public Observable<Scorer> getScorer(@Path("tournamentId") final Integer tournamentId, @Path("seasonId") final Integer seasonId) {
        return Observable.create(new NetworkOnSubscribe<Object, Scorer>(context) {
            @Override
            public ResponseWrapper<Scorer> fetch(Observer<Observable<? extends Scorer>> observer) {
                Observable<Scorer> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getScorer(tournamentId, seasonId);
                observer.onNext(api);
                // The key uses the scorer constant with the tournament and season ids, which keeps
                // it separate from the scorerBVB entries of getScorerForClub for the same pair.
                return new ResponseWrapper<Scorer>(api, CacheProvider.buildKey(CacheKeyEnum.scorer, tournamentId, seasonId));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends Scorer>> observer) {
                observer.onNext(Observable.just(CacheProvider.getScorer(context, tournamentId, seasonId)));
            }
        });
    }

    @Override
    public Observable<List<Match>> getUpcomingSchedule() {
        return Observable.create(new NetworkOnSubscribe<Object, List<Match>>(context) {
            @Override
            public ResponseWrapper<List<Match>> fetch(Observer<Observable<? extends List<Match>>> observer) {
                Observable<List<Match>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getUpcomingSchedule();
                observer.onNext(api);
                // No parameters, so the fixed nextScheduledMatches key identifies the single
                // entry.
                return new ResponseWrapper<List<Match>>(api, CacheKeyEnum.nextScheduledMatches.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<Match>>> observer) {
                observer.onNext(Observable.just(CacheProvider.getNextScheduledMatches(context)));
            }
        });
    }

    @Override
    public Observable<News> getNews(@Path("newsId") final int newsId) {
        // A single news item by id comes straight from the client; only the news lists have a
        // cache path.
        return de.rallalor.core.api.RallaLorAPIClient.getApi(context).getNews(newsId);
    }

    @Override
    public Observable<Imprint> getImprint(@Path("imprint") final String imprint) {
        return Observable.create(new NetworkOnSubscribe<Object, Imprint>(context) {
            @Override
            public ResponseWrapper<Imprint> fetch(Observer<Observable<? extends Imprint>> observer) {
                Observable<Imprint> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getImprint(imprint);
                observer.onNext(api);
                // The imprint name goes to the server but not into the key, so every name shares
                // the imprint entry, and the read takes no name.
                return new ResponseWrapper<Imprint>(api, CacheKeyEnum.imprint.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends Imprint>> observer) {
                observer.onNext(Observable.just(CacheProvider.getImprint(context)));
            }
        });
    }

    @Override
    public Observable<List<AbstractActivityItem>> getStreamItems(@Query("page") Integer page, @Query("limit") Integer limit) {
        // page and limit are passed through exactly as received; stream items have no cache key
        // and no cache read.
        return de.rallalor.core.api.RallaLorAPIClient.getApi(context).getStreamItems(page, limit);
    }

    @Override
    public Observable<List<AllStreamItem>> getActivities(@Query("until") String dateString, @Query("limit") Integer limit) {
        // dateString and limit are passed through unchanged, and activities have no cache path.
        return de.rallalor.core.api.RallaLorAPIClient.getApi(context).getActivities(dateString, limit);
    }

    @Override
    public Observable<Season> getSeasonSchedule(@Path("tournamentId") final Integer tournamentId,
                                                @Path("seasonID") final int seasonId,
                                                @Query("club_id") final String clubId) {
        return Observable.create(new NetworkOnSubscribe<Object, Season>(context) {
            @Override
            public ResponseWrapper<Season> fetch(Observer<Observable<? extends Season>> observer) {
                Observable<Season> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getSeasonSchedule(tournamentId, seasonId, clubId);
                observer.onNext(api);
                // clubId is a String here and is left out of the key; only tournamentId and
                // seasonId select the scheduleForSeason entry, and the read uses the same two.
                return new ResponseWrapper<Season>(api, CacheProvider.buildKey(CacheKeyEnum.scheduleForSeason, tournamentId, seasonId));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends Season>> observer) {
                observer.onNext(Observable.just(CacheProvider.getScheduleForSeason(context, tournamentId, seasonId)));
            }
        });
    }

    @Override
    public Observable<List<SocialNews>> getSocialNews(@Path("stream") final String stream,
                                                      @Query("networks") final String networks,
                                                      @Query("page") final Integer page,
                                                      @Query("limit") final Integer limit) {
        return Observable.create(new NetworkOnSubscribe<Object, List<SocialNews>>(context) {
            @Override
            public ResponseWrapper<List<SocialNews>> fetch(Observer<Observable<? extends List<SocialNews>>> observer) {
                Observable<List<SocialNews>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getSocialNews(stream, networks, page, limit);
                observer.onNext(api);
                // stream and networks form the key; page and limit do not. With no first-page
                // check here, every page is returned with the same key.
                return new ResponseWrapper<List<SocialNews>>(api, CacheProvider.buildStringKey(CacheKeyEnum.socialNews, stream, networks));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<SocialNews>>> observer) {
                // The read passes stream and networks, so it finds the entry whatever page was
                // requested.
                observer.onNext(Observable.just(CacheProvider.getSocialNews(context, stream, networks)));
            }
        });
    }

    @Override
    public Observable<Response<Void>> postDevice(@Body Device device) {
        // The device is posted straight through, and the Void response is returned without
        // caching.
        return de.rallalor.core.api.RallaLorAPIClient.getApi(context).postDevice(device);
    }

    @Override
    public Observable<List<Match>> getScheduleWithPrevNext(@Query("previous") final int previous,
                                                           @Query("next") final int next) {
        return Observable.create(new NetworkOnSubscribe<Object, List<Match>>(context) {
            @Override
            public ResponseWrapper<List<Match>> fetch(Observer<Observable<? extends List<Match>>> observer) {
                Observable<List<Match>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getScheduleWithPrevNext(previous, next);
                observer.onNext(api);
                // previous and next are left out of the key: previous 2 with next 3 and previous 5
                // with next 5 both map to nextTopSchedules.
                return new ResponseWrapper<List<Match>>(api, CacheKeyEnum.nextTopSchedules.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<Match>>> observer) {
                observer.onNext(Observable.just(CacheProvider.getNextTopSchedules(context)));
            }
        });
    }

    @Override
    public Observable<Video> getVideo(final String videoId) {
        return Observable.create(new NetworkOnSubscribe<Object, Video>(context) {
            @Override
            public ResponseWrapper<Video> fetch(Observer<Observable<? extends Video>> observer) {
                Observable<Video> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getVideo(videoId);
                observer.onNext(api);
                // The highlight key does not depend on videoId, and the read takes no id either,
                // so any videoId maps to the same entry.
                return new ResponseWrapper<Video>(api, CacheKeyEnum.highlight.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends Video>> observer) {
                observer.onNext(Observable.just(CacheProvider.getHighlight(context)));
            }
        });
    }

    @Override
    public Observable<List<Match>> getMatchesWithRange() {
        return Observable.create(new NetworkOnSubscribe<Object, List<Match>>(context) {
            @Override
            public ResponseWrapper<List<Match>> fetch(Observer<Observable<? extends List<Match>>> observer) {
                Observable<List<Match>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getMatchesWithRange();
                observer.onNext(api);
                // The call has no parameters and uses the fixed nextTopMatches key.
                return new ResponseWrapper<List<Match>>(api, CacheKeyEnum.nextTopMatches.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<Match>>> observer) {
                observer.onNext(Observable.just(CacheProvider.getNextTopMatches(context)));
            }
        });
    }

    @Override
    public Observable<List<MatchLiveTickerEvent>> getMatchEvents(@Path("tournamentId") final Integer tournamentId,
                                                                 @Path("seasonId") final Integer seasonId,
                                                                 @Path("matchId") final Integer matchId) {
        return Observable.create(new NetworkOnSubscribe<Object, List<MatchLiveTickerEvent>>(context) {
            @Override
            public ResponseWrapper<List<MatchLiveTickerEvent>> fetch(Observer<Observable<? extends List<MatchLiveTickerEvent>>> observer) {
                Observable<List<MatchLiveTickerEvent>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getMatchEvents(tournamentId, seasonId, matchId);
                observer.onNext(api);
                // The three ids form the matchLiveTickerEvent key in the order tournament, season,
                // match, and the read passes them in the same order.
                return new ResponseWrapper<List<MatchLiveTickerEvent>>(api, CacheProvider.buildKey(CacheKeyEnum.matchLiveTickerEvent, tournamentId, seasonId, matchId));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<MatchLiveTickerEvent>>> observer) {
                observer.onNext(Observable.just(CacheProvider.getMatchLiveTickerEvents(context, tournamentId, seasonId, matchId)));
            }
        });
    }

    @Override
    public Observable<List<Tournament>> getTournaments() {
        // Tournaments come straight from the client with no cache path.
        return de.rallalor.core.api.RallaLorAPIClient.getApi(context).getTournaments();
    }

    @Override
    public Observable<List<ClubCalendar>> getClubCalendars() {
        return Observable.create(new NetworkOnSubscribe<Object, List<ClubCalendar>>(context) {
            @Override
            public ResponseWrapper<List<ClubCalendar>> fetch(Observer<Observable<? extends List<ClubCalendar>>> observer) {
                Observable<List<ClubCalendar>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getClubCalendars();
                observer.onNext(api);
                // No parameters, so the fixed clubCalendar key names the single entry.
                return new ResponseWrapper<List<ClubCalendar>>(api, CacheKeyEnum.clubCalendar.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<ClubCalendar>>> observer) {
                observer.onNext(Observable.just(CacheProvider.getClubCalendar(context)));
            }
        });
    }

    @Override
    public Observable<GoalGetter> getGoalGetterForClub(@Path("tournamentId") final Integer tournamentId,
                                                       @Path("seasonId") final Integer seasonId,
                                                       @Query("club_id") final Integer clubId) {
        return Observable.create(new NetworkOnSubscribe<Object, GoalGetter>(context) {
            @Override
            public ResponseWrapper<GoalGetter> fetch(Observer<Observable<? extends GoalGetter>> observer) {
                Observable<GoalGetter> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getGoalGetterForClub(tournamentId, seasonId, clubId);
                observer.onNext(api);
                // clubId is sent to the server but left out of the key, which uses only
                // tournamentId and seasonId under goalGetterBVB.
                return new ResponseWrapper<GoalGetter>(api, CacheProvider.buildKey(CacheKeyEnum.goalGetterBVB, tournamentId, seasonId));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends GoalGetter>> observer) {
                observer.onNext(Observable.just(CacheProvider.getGoalGetterBvb(context, tournamentId, seasonId)));
            }
        });
    }

    /**
     * page and limit are not declared final, but they are never reassigned, so the anonymous class
     * below can still capture them.
     */
    @Override
    public Observable<List<News>> getFeaturedNews(Integer page, Integer limit) {
        return Observable.create(new NetworkOnSubscribe<Object, List<News>>(context) {
            @Override
            public ResponseWrapper<List<News>> fetch(Observer<Observable<? extends List<News>>> observer) {
                Observable<List<News>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getFeaturedNews(page, limit);
                observer.onNext(api);
                // Same first-page rule as getClubNews. Page null or 1 continues to the key; any
                // other page returns null after its request has already been pushed to the
                // observer.
                if (page != null && page != 1) {
                    return null;
                }
                // First pages are stored under bvbFanshopNews, apart from the other news keys.
                return new ResponseWrapper<List<News>>(api, CacheKeyEnum.bvbFanshopNews.name());
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<News>>> observer) {
                //only cache news for the first page!
                if (page == null || page == 1) {
                    // Nothing is pushed for pages other than null or 1, matching the check in
                    // fetch.
                    observer.onNext(Observable.just(CacheProvider.getBvbFanshopNews(context)));
                }
            }
        });
    }

    @Override
    public Observable<List<SocialNews>> getSocialNewsFeed(@Path("stream") final String stream,
                                                          @Query("page") final Integer page,
                                                          @Query("limit") final Integer limit) {
        return Observable.create(new NetworkOnSubscribe<Object, List<SocialNews>>(context) {
            @Override
            public ResponseWrapper<List<SocialNews>> fetch(Observer<Observable<? extends List<SocialNews>>> observer) {
                Observable<List<SocialNews>> api = de.rallalor.core.api.RallaLorAPIClient.getApi(context).getSocialNewsFeed(stream, page, limit);
                observer.onNext(api);
                //only cache news for the first page!
                if (page != null && page != 1) {
                    return null;
                }
                // Only stream is in this key, while getSocialNews builds its socialNews keys from
                // stream and networks together.
                return new ResponseWrapper<List<SocialNews>>(api, CacheProvider.buildStringKey(CacheKeyEnum.socialNews, stream));
            }

            @Override
            public void loadFromCache(Observer<Observable<? extends List<SocialNews>>> observer) {
                //only cache news for the first page!
                if (page == null || page == 1) {
                    // getSocialNewsForKey takes just stream, which matches the key built in fetch.
                    observer.onNext(Observable.just(CacheProvider.getSocialNewsForKey(context, stream)));
                }
            }
        });
    }

}
