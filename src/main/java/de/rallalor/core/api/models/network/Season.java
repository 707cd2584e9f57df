/*
 * Holds a season and its tournament as read by Gson, together with its divisions and round count,
 * with a getter and setter for the fields. Two id fields exist, id and season_id, and getId
 * decides which one identifies the season.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Season implements Serializable
{
  @SerializedName("tournament_name")
  public String               tournamentName;
  @SerializedName("season_name")
  public String               seasonName;
  @SerializedName("divisions")
  public ArrayList<Division>  divisions;
  @SerializedName("id")
  public Integer              id;
  @SerializedName("season_id")
  private Integer             seasonId;
  @SerializedName("tournament_id")
  public Integer              tournamentId;
  @SerializedName("number_of_rounds")
  public Integer              numberOfRounds;


  public ArrayList<Division> getDivisions()
  {
    return divisions;
  }


  /**
   * Prefers seasonId and falls back to id only when seasonId is null. With seasonId 7 and id 3 it
   * returns 7; with seasonId null and id 3 it returns 3.
   */
  public Integer getId()
  {
    return seasonId == null ? id : seasonId;
  }


  public Integer getNumberOfRounds()
  {
    return numberOfRounds;
  }


  /**
   * Returns the raw season_id value, which may be null even when getId is not.
   */
  public Integer getSeasonId()
  {
    return seasonId;
  }


  public String getSeasonName()
  {
    return seasonName;
  }


  public Integer getTournamentId()
  {
    return tournamentId;
  }


  public String getTournamentName()
  {
    return tournamentName;
  }


  public void setDivisions(ArrayList<Division> divisions)
  {
    this.divisions = divisions;
  }


  /**
   * Has no effect on getId while seasonId is set.
   */
  public void setId(Integer id)
  {
    this.id = id;
  }


  public void setNumberOfRounds(Integer numberOfRounds)
  {
    this.numberOfRounds = numberOfRounds;
  }


  public void setSeasonId(Integer seasonId)
  {
    this.seasonId = seasonId;
  }


  public void setSeasonName(String seasonName)
  {
    this.seasonName = seasonName;
  }


  public void setTournamentId(Integer tournamentId)
  {
    this.tournamentId = tournamentId;
  }


  public void setTournamentName(String tournamentName)
  {
    this.tournamentName = tournamentName;
  }
}
