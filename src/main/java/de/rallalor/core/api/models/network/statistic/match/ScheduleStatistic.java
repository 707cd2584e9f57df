/*
 * Wraps the per-team statistics of one match as Gson reads them from the teams array, and picks
 * the home or the away entry by comparing each entry's alignment.
 */
package de.rallalor.core.api.models.network.statistic.match;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.network.matchday.teamStats.TeamStatistic;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleStatistic implements Serializable{

    @SerializedName("teams")
    public ArrayList<TeamStatistic> teamStatistics;

    /**
     * Expects exactly two entries: with any other size, including an empty list, it returns null,
     * and a null list throws NullPointerException on the size call.
     */
    private TeamStatistic getTeamStatisticWithAlignment(Team.Alignment alignment) {
        if(teamStatistics.size() != 2) {
            return null;
        }

        TeamStatistic team1 = getTeamStatistics().get(0);
        if(team1.getAlignment() == alignment) {
            return team1;
        }

        // The second entry is returned without checking its alignment; for example, when the first
        // entry is HOME, asking for AWAY yields the second.
        return getTeamStatistics().get(1);
    }

    public TeamStatistic getAwayTeamStatistic() {
        return getTeamStatisticWithAlignment(Team.Alignment.AWAY);
    }

    public TeamStatistic getHomeTeamStatistic() {
        return getTeamStatisticWithAlignment(Team.Alignment.HOME);
    }

    public ArrayList<TeamStatistic> getTeamStatistics() {
        return teamStatistics;
    }

    public void setTeamStatistics(ArrayList<TeamStatistic> teamStatistics) {
        this.teamStatistics = teamStatistics;
    }
}
