/*
 * Reads cached API responses back from DataStorage and builds the string keys they are stored
 * under. Each getter creates a fresh DataStorage and derives a key from a CacheKeyEnum constant
 * plus ids through one of four builders. It then asks for either a single object by class or a
 * list by a captured generic type. A getter returns null when nothing is stored under its key or
 * the stored JSON cannot be parsed. Writers must build keys with the same builder and the same
 * argument order, or reads miss.
 */
package de.rallalor.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import de.rallalor.core.api.models.network.Calendar;
import de.rallalor.core.api.models.network.Club;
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
import de.rallalor.core.api.models.network.imprint.Imprint;
import de.rallalor.core.api.models.network.matchday.GeoMobileMarker;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.api.models.network.matchday.teamStats.TeamStats;
import de.rallalor.core.api.models.network.media.Video;
import de.rallalor.core.api.models.network.privacy.DataPrivacy;
import de.rallalor.core.api.models.network.social.SocialNews;
import de.rallalor.core.api.models.network.statistic.match.ScheduleStatistic;
import de.rallalor.core.api.models.network.statistic.season.Fairness;
import de.rallalor.core.api.models.network.statistic.season.GoalGetter;
import de.rallalor.core.api.models.network.statistic.season.Scorer;

import java.util.List;

public class CacheProvider {

    /**
     * The key is the season prefix with no extra ids: ids 3 and 8 give
     * "season:3,tournament:8/scheduleForSeason".
     */
    public static Season getScheduleForSeason(Context context, int tournamentId, int seasonId) {
        DataStorage preferences = new DataStorage(context);
        String cacheKey = buildKey(CacheKeyEnum.scheduleForSeason, tournamentId, seasonId);
        return preferences.get(cacheKey, Season.class);
    }

    /**
     * The fourth id follows the name with a trailing dot, so ids 3, 8 and 2 give
     * "season:3,tournament:8/scheduleStatistics2.".
     */
    public static ScheduleStatistic getScheduleStatistic(Context context, int tournamentId, int seasonId, int scheduler) {
        DataStorage preferences = new DataStorage(context);
        String cacheKey = buildKey(CacheKeyEnum.scheduleStatistics, tournamentId, seasonId, scheduler);
        return preferences.get(cacheKey, ScheduleStatistic.class);
    }

    /**
     * Unparameterised keys are just the constant name; the anonymous TypeToken subclass carries
     * List<Match>, so Gson builds Match elements rather than untyped maps.
     */
    public static List<Match> getSchedule(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(CacheKeyEnum.schedule.name(), new TypeToken<List<Match>>() {
        }.getType());
    }

    public static Scorer getScorer(Context context, int tournamentId, int seasonId) {
        DataStorage preferences = new DataStorage(context);
        String cacheKey = buildKey(CacheKeyEnum.scorer, tournamentId, seasonId);
        return preferences.get(cacheKey, Scorer.class);
    }
    /**
     * scorerBVB is its own constant, so for the same ids this entry is kept apart from
     * getScorer's.
     */
    static Scorer getScorerBvb(Context context, int tournamentId, int seasonId) {
        DataStorage preferences = new DataStorage(context);
        String cacheKey = buildKey(CacheKeyEnum.scorerBVB, tournamentId, seasonId);
        return preferences.get(cacheKey, Scorer.class);
    }

    /**
     * The round is a free string, so the string builder is used: tournament 3 and round "5" give
     * "seasonForRound3.5.".
     */
    public static Season getSeasonForRound(Context context, int tournamentId, String round) {
        DataStorage preferences = new DataStorage(context);
        String cacheKey = buildStringKey(CacheKeyEnum.seasonForRound, String.valueOf(tournamentId), round);
        return preferences.get(cacheKey, Season.class);
    }

    /**
     * Builds the prefixed key: the season prefix, then the constant name, then each extra id
     * followed by a dot, with no separator before the first. For example, (matchFacts, 4, 9, 77)
     * gives "season:4,tournament:9/matchFacts77.". The first two ints fill the prefix slots in the
     * order given, so reader and writer must pass them in the same order.
     */
    static String buildKey(CacheKeyEnum cacheKeyEnum, int tournamentId, int seasonId, int... additionalParameters) {
        StringBuilder builder = new StringBuilder();
        builder.append(buildSeasonPrefix(tournamentId, seasonId));
        // Appends toString(), which for this enum is the constant name.
        builder.append(cacheKeyEnum);
        for (int i : additionalParameters) {
            builder
                    .append(i)
                    .append(".");
        }
        return builder.toString();
    }

    /**
     * Produces a fixed-format prefix ending in a slash, which separates the ids from the constant
     * name that follows.
     */
    private static String buildSeasonPrefix(int seasonId, int tournamentId) {
        StringBuilder builder = new StringBuilder();
        return builder
                .append("season:")
                .append(seasonId)
                .append(",tournament:")
                .append(tournamentId)
                .append("/")
                .toString();
    }

    /**
     * Uses the prefixed key, so it never meets the seasonId-only entry read by
     * getSeasonStandingsForSeason.
     */
    public static SeasonStandings getSeasonStandings(Context context, int tournamentId, int seasonId) {
        DataStorage preferences = new DataStorage(context);
        String cacheKey = buildKey(CacheKeyEnum.seasonStandings, tournamentId, seasonId);
        return preferences.get(cacheKey, SeasonStandings.class);
    }

    static List<SeasonTournament> getSeasonTournaments(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(CacheKeyEnum.seasonTournament.name(), new TypeToken<List<SeasonTournament>>() {
        }.getType());
    }

    /**
     * cachekey is a single segment: "k" gives "socialNewsk.". getSocialNews adds the network as a
     * second segment, so the two never share an entry.
     */
    static List<SocialNews> getSocialNewsForKey(Context context, String cachekey) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(buildStringKey(CacheKeyEnum.socialNews, cachekey), new TypeToken<List<SocialNews>>() {
        }.getType());
    }

    public static List<SocialNews> getSocialNews(Context context, String cachekey, String network) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(buildStringKey(CacheKeyEnum.socialNews, cachekey, network), new TypeToken<List<SocialNews>>() {
        }.getType());
    }

    static SplashImageData getSplashImageData(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.get(CacheKeyEnum.splashImageData.name(), SplashImageData.class);
    }

    /**
     * The third int becomes the trailing id: club 11 in tournament 3, season 8 reads
     * "season:3,tournament:8/squad11.".
     */
    static Team getSquad(Context context, int tournamentId, int seasonId, int clubId) {
        DataStorage preferences = new DataStorage(context);
        return preferences.get(buildKey(CacheKeyEnum.squad, tournamentId, seasonId, clubId), Team.class);
    }

    /**
     * buildIntegerKey gives the name plus the id and a dot, so 8 becomes "seasonStandings8.".
     */
    public static SeasonStandings getSeasonStandingsForSeason(Context context, int seasonId) {
        DataStorage preferences = new DataStorage(context);
        String cacheKey = buildIntegerKey(CacheKeyEnum.seasonStandings, seasonId);
        return preferences.get(cacheKey, SeasonStandings.class);
    }

    /**
     * The trailing id must match the writer's; MatchDayCacheApi.getTeamStats stores the match id
     * in this position.
     */
    static TeamStats getTeamStats(Context context, int tournamentId, int seasonId, int clubId) {
        DataStorage preferences = new DataStorage(context);
        return preferences.get(buildKey(CacheKeyEnum.teamStats, tournamentId, seasonId, clubId), TeamStats.class);
    }

    static List<Video> getVideos(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(CacheKeyEnum.videos.name(), new TypeToken<List<Video>>() {
        }.getType());
    }

    /**
     * Must match the key that MatchDayCacheApi.getMatchActivities writes; a null or empty until or
     * audience is left out of it.
     */
    public static List<AbstractActivityItem> getActivities(Context context, int matchId, String until, String audience) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(buildNamedKey(matchId, CacheKeyEnum.activities, until, audience), new TypeToken<List<AbstractActivityItem>>() {
        }.getType());
    }

    public static List<News> getBvbErlebenNews(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(CacheKeyEnum.bvbErlebenNews.name(), new TypeToken<List<News>>() {
        }.getType());
    }

    public static List<News> getBvbFanshopNews(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(CacheKeyEnum.bvbFanshopNews.name(), new TypeToken<List<News>>() {
        }.getType());
    }

    /**
     * clubName is passed as the varargs array, so each non-empty name becomes a dotted segment
     * after the club id.
     */
    static Calendar getCalendar(Context context, int clubId, String[] clubName) {
        DataStorage preferences = new DataStorage(context);
        return preferences.get(buildNamedKey(clubId, CacheKeyEnum.calendar, clubName), Calendar.class);
    }

    /**
     * Matches the key that MatchDayCacheApi.getClub writes: 5 gives "club5.".
     */
    public static Club getClub(Context context, int otherClubID) {
        DataStorage preferences = new DataStorage(context);
        return preferences.get(buildIntegerKey(CacheKeyEnum.club, otherClubID), Club.class);
    }

    static List<ClubCalendar> getClubCalendar(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(CacheKeyEnum.clubCalendar.name(), new TypeToken<List<ClubCalendar>>() {
        }.getType());
    }

    static DataPrivacy getDataPrivacy(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.get(CacheKeyEnum.dataPrivacy.name(), DataPrivacy.class);
    }

    /**
     * Shares the calendar constant with getCalendar but gives "calendar7." for 7. getCalendar for
     * club 7 with no names yields "calendar7" without the dot, so the two keys differ.
     */
    static Calendar getCalendarById(Context context, int id) {
        DataStorage preferences = new DataStorage(context);
        String cacheKey = buildIntegerKey(CacheKeyEnum.calendar, id);
        return preferences.get(cacheKey, Calendar.class);
    }

    /**
     * Prefixed key with no extra ids, read back as a Fairness object.
     */
    public static Fairness getFairness(Context context, int tournamentId, int seasonId) {
        DataStorage preferences = new DataStorage(context);
        String cacheKey = buildKey(CacheKeyEnum.fairness, tournamentId, seasonId);
        return preferences.get(cacheKey, Fairness.class);
    }

    /**
     * Unlike the other builders, the number follows the name with no dot, and null or empty
     * strings are skipped. So (12, activities, "x", null) gives "activities12x.", and ("x", null)
     * and (null, "x") map to the same key.
     */
    static String buildNamedKey(int clubId, CacheKeyEnum cacheKeyEnum, String... additionalParameters) {
        StringBuilder builder = new StringBuilder();
        builder.append(cacheKeyEnum.name())
                .append(clubId);
        for (String i : additionalParameters) {
            if (!TextUtils.isEmpty(i)) {
                builder
                        .append(i)
                        .append(".");
            }
        }
        return builder.toString();
    }

    /**
     * Each id is appended followed by a dot, and a null Integer shows as "null"; with no ids the
     * key is the bare name.
     */
    static String buildIntegerKey(CacheKeyEnum cacheKeyEnum, Integer... tournamentIds) {
        StringBuilder builder = new StringBuilder();
        builder.append(cacheKeyEnum.name());
        for (Integer i : tournamentIds) {
            builder
                    .append(i)
                    .append(".");
        }
        return builder.toString();
    }

    /**
     * Same shape as buildIntegerKey but for strings; unlike buildNamedKey, an empty string still
     * adds a lone dot and null adds "null.".
     */
    static String buildStringKey(CacheKeyEnum cacheKeyEnum, String... tournamentIds) {
        StringBuilder builder = new StringBuilder();
        builder.append(cacheKeyEnum.name());
        for (String i : tournamentIds) {
            builder
                    .append(i)
                    .append(".");
        }
        return builder.toString();
    }

    /**
     * Separate from getGoalGetterBvb only through the constant name; the ids fill the same
     * positions.
     */
    public static GoalGetter getGoalGetter(Context context, int tournamentId, int seasonId) {
        DataStorage preferences = new DataStorage(context);
        String cacheKey = buildKey(CacheKeyEnum.goalGetter, tournamentId, seasonId);
        return preferences.get(cacheKey, GoalGetter.class);
    }

    public static GoalGetter getGoalGetterBvb(Context context, int tournamentId, int seasonId) {
        DataStorage preferences = new DataStorage(context);
        String cacheKey = buildKey(CacheKeyEnum.goalGetterBVB, tournamentId, seasonId);
        return preferences.get(cacheKey, GoalGetter.class);
    }

    static Video getHighlight(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.get(CacheKeyEnum.highlight.name(), Video.class);
    }
    static Imprint getImprint(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.get(CacheKeyEnum.imprint.name(), Imprint.class);
    }

    /**
     * The match id is the trailing segment: tournament 3, season 8, match 77 read
     * "season:3,tournament:8/matchLiveTickerEvent77.".
     */
    public static List<MatchLiveTickerEvent> getMatchLiveTickerEvents(Context context, int tournamentId, int seasonId, int matchId) {
        String key = buildKey(CacheKeyEnum.matchLiveTickerEvent, tournamentId, seasonId, matchId);
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(key, new TypeToken<List<MatchLiveTickerEvent>>() {
        }.getType());
    }

    /**
     * Uses the same "markers" key as the wrapper that GeoMobileInterceptor returns from fetch.
     */
    static List<GeoMobileMarker> getMarkers(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(CacheKeyEnum.markers.name(), new TypeToken<List<GeoMobileMarker>>() {
        }.getType());
    }

    /**
     * To hit the entry that MatchDayCacheApi.getSeasonSchedule writes, the first argument must
     * carry that call's tournament id and the second its season id, because both feed buildKey by
     * position.
     */
    public static Season getMatchDay(Context context, int seasonId, int tournamentId, int matchDay) {
        DataStorage preferences = new DataStorage(context);
        String cacheKey = buildKey(CacheKeyEnum.matchDay, seasonId, tournamentId, matchDay);
        return preferences.get(cacheKey, Season.class);
    }

    /**
     * Same positional rule as getMatchDay, matched against the key that
     * MatchDayCacheApi.getMatchFacts writes.
     */
    public static MatchFacts getMatchFacts(Context context, int seasonId, int tournamentId, int matchId) {
        DataStorage preferences = new DataStorage(context);
        String cacheKey = buildKey(CacheKeyEnum.matchFacts, seasonId, tournamentId, matchId);
        return preferences.get(cacheKey, MatchFacts.class);
    }

    /**
     * The bare constant and getMatchOverviewById's keys, such as "matchOverview3.", are separate
     * entries.
     */
    public static List<Match> getMatchOverview(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(CacheKeyEnum.matchOverview.name(), new TypeToken<List<Match>>() {
        }.getType());
    }

    static List<Match> getMatchOverviewById(Context context, int tournamentId) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(buildIntegerKey(CacheKeyEnum.matchOverview, tournamentId), new TypeToken<List<Match>>() {
        }.getType());
    }

    public static List<News> getNews(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(CacheKeyEnum.news.name(), new TypeToken<List<News>>() {
        }.getType());
    }

    /**
     * Like the other unparameterised lists, returns null until something is stored under the bare
     * name.
     */
    static List<Match> getNextScheduledMatches(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(CacheKeyEnum.nextScheduledMatches.name(), new TypeToken<List<Match>>() {
        }.getType());
    }

    public static List<Match> getNextTopMatches(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(CacheKeyEnum.nextTopMatches.name(), new TypeToken<List<Match>>() {
        }.getType());
    }

    static List<Match> getNextTopSchedules(Context context) {
        DataStorage preferences = new DataStorage(context);
        return preferences.getList(CacheKeyEnum.nextTopSchedules.name(), new TypeToken<List<Match>>() {
        }.getType());
    }
}
