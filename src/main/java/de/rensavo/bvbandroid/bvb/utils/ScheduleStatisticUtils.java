/*
 * Turns a match's home and away team statistics into a list of StatisticItem rows for display. The
 * rows are possession, duels won, duel rate, shots, shots on target, corners, offsides, fouls
 * committed and fouls suffered, in that order. Each category of rows is added only when both teams
 * have data for it. Percent rows go through createPercentItem, which formats with no decimals and
 * a localized percent sign; count rows go through createCountItem. Both helpers replace missing
 * values with fixed defaults.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.api.models.network.Club;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.network.matchday.teamStats.TeamStatistic;
import de.rallalor.core.api.models.network.statistic.match.Foul;
import de.rallalor.core.api.models.network.statistic.match.General;
import de.rallalor.core.api.models.network.statistic.match.Offensive;
import de.rallalor.core.api.models.network.statistic.match.ScheduleStatistic;
import de.rallalor.core.utils.TeamUtils;
import de.rallalor.core.viewmodel.StatisticItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ScheduleStatisticUtils {

    @Nullable
    private static String getEmblemUrl(@Nullable Team team) {
        // Returns null when the team or its club is missing, so a row can carry no icon URL.
        Club club = team != null ? team.club : null;

        return club != null ? club.emblem.mediumImageUrl : null;
    }

    /**
     * Labels come from string resources, and icons come from each team's club emblem medium image
     * URL.
     */
    public static List<StatisticItem> buildStatisticItems(@NonNull ScheduleStatistic scheduleStatistic,
                                                          @NonNull Match match,
                                                          @Nullable Context context) {
        // Without a context the method returns null rather than an empty list, since every label
        // is a string resource.
        if (null == context) {
            return null;
        }

        Team homeTeam = match.getHomeTeam();
        Team awayTeam = match.getAwayTeam();
        // The flag says whether the home team is the own team according to TeamUtils.isOwnTeam. It
        // is passed to each row as isBvbTeamTopRow.
        boolean isBvbHomeTeam = TeamUtils.isOwnTeam(homeTeam);
        String homeTeamEmblemUrl = getEmblemUrl(homeTeam);
        String awayTeamEmblemUrl = getEmblemUrl(awayTeam);

        TeamStatistic homeTeamStatistic = scheduleStatistic.getHomeTeamStatistic();
        TeamStatistic awayTeamStatistic = scheduleStatistic.getAwayTeamStatistic();

        // Get "General" items
        NumberFormat percentFormatter = NumberFormat.getInstance();
        percentFormatter.setMaximumFractionDigits(0);
        ArrayList<StatisticItem> statisticItems = new ArrayList<>();

        // getStatistic must be non-null for both teams. Only the General, Offensive and Foul parts
        // are checked for null.
        General homeGeneralStatistics = homeTeamStatistic.getStatistic().getGeneral();
        General awayGeneralStatistics = awayTeamStatistic.getStatistic().getGeneral();

        // If either side lacks general data, all three general rows are left out instead of
        // showing one-sided values.
        if (homeGeneralStatistics != null && awayGeneralStatistics != null) {
            StatisticItem possession = createPercentItem(context.getString(R.string.match_statistics_possession_in_percent),
                    homeTeamEmblemUrl, homeGeneralStatistics.getPossession(),
                    awayTeamEmblemUrl, awayGeneralStatistics.getPossession(), isBvbHomeTeam, percentFormatter, context);
            statisticItems.add(possession);



            StatisticItem duelsTotal = createCountItem(context.getString(R.string.match_statistics_duels),
                    homeTeamEmblemUrl, homeGeneralStatistics.getDuelsWon(),
                    awayTeamEmblemUrl, awayGeneralStatistics.getDuelsWon(), isBvbHomeTeam);
            statisticItems.add(duelsTotal);

            StatisticItem duelPercent = createPercentItem(context.getString(R.string.match_statistics_duels_rate),
                    homeTeamEmblemUrl, homeGeneralStatistics.getDuelsWonInPercentage(),
                    awayTeamEmblemUrl, awayGeneralStatistics.getDuelsWonInPercentage(), isBvbHomeTeam, percentFormatter, context);
            statisticItems.add(duelPercent);
        }

        // Get "Offensive" items
        Offensive homeOffensiveStatistics = homeTeamStatistic.getStatistic().getOffensive();
        Offensive awayOffensiveStatistics = awayTeamStatistic.getStatistic().getOffensive();

        // Both offensive parts are needed for the four shot, corner and offside rows.
        if (homeOffensiveStatistics != null && awayOffensiveStatistics != null) {
            StatisticItem shotsTotal = createCountItem(context.getString(R.string.match_statistics_shots),
                    homeTeamEmblemUrl, homeOffensiveStatistics.getShots(),
                    awayTeamEmblemUrl, awayOffensiveStatistics.getShots(), isBvbHomeTeam);
            statisticItems.add(shotsTotal);

            StatisticItem shotsOnTarget = createCountItem(context.getString(R.string.match_statistics_shots_on_target),
                    homeTeamEmblemUrl, homeOffensiveStatistics.getShotsOnGoal(),
                    awayTeamEmblemUrl, awayOffensiveStatistics.getShotsOnGoal(), isBvbHomeTeam);
            statisticItems.add(shotsOnTarget);

            StatisticItem corners = createCountItem(context.getString(R.string.match_statistics_corners),
                    homeTeamEmblemUrl, homeOffensiveStatistics.getCornerKicks(),
                    awayTeamEmblemUrl, awayOffensiveStatistics.getCornerKicks(), isBvbHomeTeam);
            statisticItems.add(corners);

            StatisticItem offside = createCountItem(context.getString(R.string.match_statistics_offside),
                    homeTeamEmblemUrl, homeOffensiveStatistics.getOffsides(),
                    awayTeamEmblemUrl, awayOffensiveStatistics.getOffsides(), isBvbHomeTeam);
            statisticItems.add(offside);
        }

        // Get "Foul" items
        Foul homeFoulsStatistics = homeTeamStatistic.getStatistic().getFoul();
        Foul awayFoulsStatistics = awayTeamStatistic.getStatistic().getFoul();

        // Both foul parts are needed for the two foul rows.
        if (homeFoulsStatistics != null && awayFoulsStatistics != null) {
            StatisticItem foulsCommitted = createCountItem(context.getString(R.string.match_statistics_fouls),
                    homeTeamEmblemUrl, homeFoulsStatistics.getFoulsCommitted(),
                    awayTeamEmblemUrl, awayFoulsStatistics.getFoulsCommitted(), isBvbHomeTeam);
            statisticItems.add(foulsCommitted);

            StatisticItem foulsSuffered = createCountItem(context.getString(R.string.match_statistics_fouls_suffered),
                    homeTeamEmblemUrl, homeFoulsStatistics.getFoulsSuffered(),
                    awayTeamEmblemUrl, awayFoulsStatistics.getFoulsSuffered(), isBvbHomeTeam);
            statisticItems.add(foulsSuffered);
        }

        // The list is empty when no category has data for both teams.
        return statisticItems;
    }

    /**
     * A null share becomes 50.0 for that side only. For example, home null and away 62.4 give the
     * texts 50 and 62 followed by the percent string, with 50.0 and 62.4 kept as the values.
     */
    private static StatisticItem createPercentItem(String name,
                                                   String homeIconUrl, Double homePercent,
                                                   String awayIconUrl, Double awayPercent,
                                                   boolean isBvbTeamTopRow, NumberFormat numberFormatter, Context context) {
        Double safeHomePercent = homePercent != null
                ? homePercent
                : 50.0;
        Double safeAwayPercent = awayPercent != null
                ? awayPercent
                : 50.0;

        String homePercentText = numberFormatter.format(safeHomePercent) + context.getString(R.string.punctuation_percent);
        String awayPercentText = numberFormatter.format(safeAwayPercent) + context.getString(R.string.punctuation_percent);

        // The item gets both the formatted text and the unrounded number for each side.
        return new StatisticItem(name,
                homeIconUrl, homePercentText, safeHomePercent,
                awayIconUrl, awayPercentText, safeAwayPercent, isBvbTeamTopRow);
    }

    private static StatisticItem createCountItem(String name,
                                                 String homeIconUrl, Integer homeCount,
                                                 String awayIconUrl, Integer awayCount,
                                                 boolean isBvbTeamTopRow) {
        // A null count becomes 0. For example, home null and away 7 give the texts 0 and 7 with
        // the values 0 and 7.
        Integer safeHomeCount = homeCount != null
                ? homeCount
                : 0;
        Integer safeAwayCount = awayCount != null
                ? awayCount
                : 0;

        // Counts are turned into text with toString, so no locale grouping is applied.
        return new StatisticItem(name,
                homeIconUrl, safeHomeCount.toString(), safeHomeCount.intValue(),
                awayIconUrl, safeAwayCount.toString(), safeAwayCount.intValue(), isBvbTeamTopRow);
    }
}
