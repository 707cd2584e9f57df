package de.rallalor.core.utils;

import androidx.annotation.Nullable;

import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.matchday.teamStats.TeamStatistic;

import java.util.List;

/**
 * Picks the own club's and the opponent's entry of a match's team statistics.
 */
public class TeamStatisticUtils {

    @Nullable
    public static TeamStatistic getOwnTeamStatistic(@Nullable List<TeamStatistic> statistics) {
        if (statistics != null) {
            for (TeamStatistic statistic : statistics) {
                if (statistic.id != null && statistic.id == RallaLorAPIClient.getClubId()) {
                    return statistic;
                }
            }
        }
        return null;
    }

    @Nullable
    public static TeamStatistic getOpponentTeamStatistic(@Nullable List<TeamStatistic> statistics) {
        TeamStatistic own = getOwnTeamStatistic(statistics);
        if (statistics != null) {
            for (TeamStatistic statistic : statistics) {
                if (statistic != own) {
                    return statistic;
                }
            }
        }
        return null;
    }
}
