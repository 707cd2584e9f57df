package de.rallalor.core.utils;

import androidx.annotation.Nullable;

import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.network.matchday.teamStats.TeamStatistic;

import java.util.List;

/**
 * Picks the own club's and the opponent's entry of a match's team statistics.
 */
public class TeamStatisticUtils {

    @Nullable
    public static TeamStatistic getOwnTeamStatistic(@Nullable List<TeamStatistic> statistics) {
        // entries carry team ids (as FormationViewModel reads them): the app club's team in the current match
        Team appTeam = MatchUtils.getAppTeam(MatchUtils.getCurrentMatch());
        if (statistics != null) {
            for (TeamStatistic statistic : statistics) {
                if (statistic.id != null && appTeam != null && statistic.id.equals(appTeam.id)) {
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
