/*
 * Gson model for one team's entry in a match statistics response, holding its id, player list,
 * alignment and stats object, with accessors for the alignment and stats only.
 */
package de.rallalor.core.api.models.network.matchday.teamStats;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.network.statistic.match.Statistic;

import java.io.Serializable;
import java.util.List;

public class TeamStatistic implements Serializable {

    /**
     * This is a boxed Integer, so a missing id stays null, unlike the int ids in the event models.
     */
    @SerializedName("id")
    public Integer id;
    @SerializedName("players")
    public List<Player> players;
    @SerializedName("alignment")
    public Team.Alignment alignment;
    @SerializedName("stats")
    public Statistic statistic;

    /**
     * The getters and setters cover only alignment and statistic; id and players are reached
     * directly as public fields.
     */
    public Team.Alignment getAlignment() {
        return alignment;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public void setAlignment(Team.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }
}
