/*
 * Gson wrapper that maps a teams array straight to Team objects, where TeamStats wraps each one in
 * TeamStatistic.
 */
package de.rallalor.core.api.models.network.matchday.teamStats;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.network.Team;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamWithPlayerStats implements Serializable {

    @SerializedName("teams")
    public ArrayList<Team> teams;
}
