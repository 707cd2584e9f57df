/*
 * Holds one team as read by Gson, with its club, group, matchday, alignment, score, officials,
 * players, outcomes, ranks and live-ticker data. Most getters return the public fields unchanged.
 * getName and getNickname consult RallaLorAPIClient.getClubId and may rewrite the text through
 * BlackListUtils. getStarterPlayers filters the player list by status.
 */
package de.rallalor.core.api.models.network;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.matchday.Matchday;
import de.rallalor.core.utils.BlackListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Team implements Serializable
{
  @SerializedName("id")
  public  Integer               id;
  @SerializedName("name")
  public  String                name;
  @SerializedName("nickname")
  public  String                nickname;
  @SerializedName("club")
  public  Club                  club;
  @SerializedName("group")
  public  Group                 group;
  @SerializedName("matchday")
  public  Matchday              matchday;
  @SerializedName("matches_played")
  public  Integer               matchesPlayed;
  @SerializedName("alignment")
  public  Alignment             alignment;
  @SerializedName("score")
  public  Score                 score;
  @SerializedName("officials")
  public  List<Person>          officials;
  @SerializedName("outcomes")
  public  Standings             outcomes;
  @SerializedName("ranks")
  public  Ranks                 ranks;
  @SerializedName("players")
  public  List<Player>          players;
  /**
   * Primitive, so a missing key reads as false.
   */
  @SerializedName("lineup_complete")
  public  boolean               lineupComplete;
  @SerializedName("formation")
  public  int                   formation;
  /**
   * Nullable, and so is its commentsAvailable flag, so callers check both before reading.
   */
  @SerializedName("liveticker")
  @Nullable
  public  LiveTickerInformation liveticker;


  public static class LiveTickerInformation implements Serializable
  {
    @SerializedName("comments_available")
    @Nullable
    public Boolean commentsAvailable;
  }

  public enum Alignment implements Serializable
  {
    @SerializedName("home")
    HOME,
    @SerializedName("away")
    AWAY
  }


  public Alignment getAlignment()
  {
    return alignment;
  }


  public Club getClub()
  {
    return club;
  }


  public int getFormation()
  {
    return formation;
  }


  public Group getGroup()
  {
    return group;
  }


  public Integer getId()
  {
    return id;
  }


  public boolean getLineupComplete()
  {
    return lineupComplete;
  }


  @Nullable
  public LiveTickerInformation getLiveTickerInformation()
  {
    return liveticker;
  }


  public Matchday getMatchday()
  {
    return matchday;
  }


  public Integer getMatchesPlayed()
  {
    return matchesPlayed;
  }


  public String getName()
  {
    // Only when getClubId returns 2 is the name passed to BlackListUtils.getBlackListedTeamName
    // along with club.id; club must then be non-null. For any other club id the raw name is
    // returned.
    return RallaLorAPIClient.getClubId() == 2 ? BlackListUtils.getBlackListedTeamName
        (club.id, name) : name;
  }


  public String getNickname()
  {
    // Same rule as getName, applied to the nickname.
    return RallaLorAPIClient.getClubId() == 2 ? BlackListUtils.getBlackListedTeamName
        (club.id, nickname) : nickname;
  }


  public List<Person> getOfficials()
  {
    return officials;
  }


  public Standings getOutcomes()
  {
    return outcomes;
  }


  public List<Player> getPlayers()
  {
    return players;
  }


  public Ranks getRanks()
  {
    return ranks;
  }


  public Score getScore()
  {
    return score;
  }


  /**
   * Builds a new list of the players whose status is STARTER, keeping their original order.
   * Players with SUBSTITUTE or null status are left out, and players must be non-null.
   */
  public List<Player> getStarterPlayers()
  {
    List<Player> result = new ArrayList<>();

    for (Player player : players)
    {
      if (player.status == Player.Status.STARTER)
      {
        result.add(player);
      }
    }

    return result;
  }
}
