/*
 * Holds a season's scorer list as Gson reads it: the players array of ScorerPlayer entries and a
 * private season id reached through its accessors.
 */
package de.rallalor.core.api.models.network.statistic.season;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Scorer implements Serializable{

    @SerializedName("players")
    public List<ScorerPlayer> players;
    @SerializedName("season_id")
    private int seasonId;

    public List<ScorerPlayer> getPlayers() {
        return players;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setPlayers(List<ScorerPlayer> players) {
        this.players = players;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }
}
