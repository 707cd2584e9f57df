/*
 * Gson model of one substitution in a match. It holds the club, team and minute, the ids of the
 * outgoing and incoming players, and their Player objects.
 */
package de.rallalor.core.api.models.network.formation;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.network.Player;

import java.io.Serializable;

public class Substitution implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("match_id")
    public int matchId;

    @SerializedName("club_id")
    public int clubId;

    @SerializedName("team_id")
    public int teamId;

    @SerializedName("original_player_id")
    public int originalPlayerId;

    @SerializedName("replacing_player_id")
    public int replacingPlayerId;

    @SerializedName("minutes_elapsed")
    public int minutesElapsed;

    /**
     * originalPlayer and replacingPlayer pair with originalPlayerId and replacingPlayerId. Neither
     * has a named JSON key.
     */
    public Player originalPlayer;

    public Player replacingPlayer;
}
