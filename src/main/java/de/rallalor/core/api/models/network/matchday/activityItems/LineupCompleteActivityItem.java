/*
 * Gson model of a lineup-complete feed item: the teams, plus the home and away team and club ids.
 */
package de.rallalor.core.api.models.network.matchday.activityItems;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.network.Team;

import java.util.List;

public class LineupCompleteActivityItem extends AbstractActivityItem {

    /**
     * Gives Gson a no-arg constructor to call.
     */
    public LineupCompleteActivityItem() {
    }

    @SerializedName("teams")
    public List<Team> teams;

    /**
     * These ids are ints, so a missing key leaves 0, which looks the same as a real id of 0.
     */
    @SerializedName("home_team_id")
    public int home_team_id;

    @SerializedName("away_team_id")
    public int away_team_id;

    @SerializedName("home_club_id")
    public int home_club_id;

    @SerializedName("away_club_id")
    public int away_club_id;

}
