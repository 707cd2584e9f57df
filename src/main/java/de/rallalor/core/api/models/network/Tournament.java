/*
 * Holds a tournament entry as read by Gson and treats two entries as equal when their
 * tournament_id values match, so hashed sets and maps keep one entry per tournament id.
 */
package de.rallalor.core.api.models.network;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.utils.BlackListUtils;

import java.io.Serializable;

public class Tournament implements Serializable
{
  @SerializedName("id")
  public Integer id;
  @SerializedName("name")
  public String  name;

  @SerializedName("team_id")
  public Integer teamId;
  @SerializedName("tournament_id")
  public Integer tournamentId;
  @SerializedName("tournament_name")
  public String  tournamentName;


  /**
   * Compares tournamentId only, ignoring id, name, teamId and tournamentName. Two entries whose
   * tournamentId is null count as equal.
   */
  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof Tournament))
    {
      return false;
    }

    Tournament tournament = (Tournament) o;

    return tournamentId == null ? tournament.tournamentId == null : tournamentId.equals(tournament.tournamentId);
  }


  @Override
  public int hashCode()
  {
    return tournamentId != null ? tournamentId.hashCode() : 0;
  }


  /**
   * Passes id and name, not tournamentId and tournamentName, to BlackListUtils.
   */
  public String getTournamentName(Context context)
  {
    return BlackListUtils.getBlackListedCompetitionName(context, id, name);
  }
}
