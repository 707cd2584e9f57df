/*
 * Gson wrapper for a team statistics response that maps its teams array to TeamStatistic entries.
 */
package de.rallalor.core.api.models.network.matchday.teamStats;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamStats implements Serializable {

    @SerializedName("teams")
    public ArrayList<TeamStatistic> teamStatistics;
}
