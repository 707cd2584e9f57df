/*
 * Holds a tournament's standings table as read by Gson: the participating teams and the tournament
 * id, which reads 0 when its key is absent.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SeasonStandings implements Serializable
{
  @SerializedName("teams")
  public List<Team> teams;
  @SerializedName("tournament_id")
  public int        tournamentId;
}
