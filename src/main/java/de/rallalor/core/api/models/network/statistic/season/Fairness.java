/*
 * Holds a season's fair-play table: the season id and the teams list that Gson reads from the
 * JSON; seasonId is private and reached through its accessors.
 */
package de.rallalor.core.api.models.network.statistic.season;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Fairness implements Serializable{

    @SerializedName("season_id")
    private int seasonId;

    @SerializedName("teams")
    public List<FairnessTeam> teams;

    public int getSeasonId() {return seasonId;}
    public List<FairnessTeam> getTeams() {return teams;}

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }
    public void setTeams(List<FairnessTeam> teams) {
        this.teams = teams;
    }

}
