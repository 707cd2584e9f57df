/*
 * Holds the identifiers a match push carries. DataDeserializer fills the fields with Gson from the
 * snake_case keys, and any absent key leaves 0.
 */
package de.rensavo.bvbandroid.bvb.notifications.models;

import com.google.gson.annotations.SerializedName;

public class Match {
    @SerializedName("season_id")
    int seasonId;

    @SerializedName("tournament_id")
    int tournamentId;

    @SerializedName("match_id")
    int matchId;

    public int getMatchId() {
        return matchId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public int getTournamentId() {
        return tournamentId;
    }
}
