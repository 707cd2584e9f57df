/*
 * Holds a season's goal-scorer list as Gson reads it: the players array and the season id, exposed
 * through plain getters and setters with no logic of their own.
 */
package de.rallalor.core.api.models.network.statistic.season;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoalGetter implements Serializable{

    @SerializedName("players")
    public List<GoalGetterPlayer> players;

    @SerializedName("season_id")
    public int seasonId;



    public List<GoalGetterPlayer> getPlayers() {
        return players;
    }

    public int getSeasonId() {
        return seasonId;
    }



    public void setPlayers(List<GoalGetterPlayer> players) {
        this.players = players;
    }
    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }
}
