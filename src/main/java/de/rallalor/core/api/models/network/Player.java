/*
 * Holds one player as read by Gson: identity and body data, positions, lineup status, season and
 * career counters, and a nested Stats block, on top of Person's names and birth date. Every field
 * is public and filled straight from its JSON key. The enums turn the API's status and position
 * strings into constants.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Player extends Person implements Serializable
{
  @SerializedName("id")
  public int     id;
  @SerializedName("name")
  public String  name;
  @SerializedName("nickname")
  public String  nickname;
  @SerializedName("nationality")
  public String  nationality;
  @SerializedName("height")
  public int     height;
  @SerializedName("weight")
  public int     weight;
  @SerializedName("bio")
  public String  bio;
  /**
   * Boxed so that an absent uniform number stays null, whereas the int fields read 0 when their
   * key is missing.
   */
  @SerializedName("uniform_number")
  public Integer uniformNumber;


  @SerializedName("portrait_image_url")
  public String                portraitImageUrl;
  /**
   * Here the JSON value forward maps to STRIKER, whereas PositionMatch maps the value striker to
   * the same constant name.
   */
  @SerializedName("position_regular")
  public PositionRegular       positionRegular;
  @SerializedName("position_match")
  public PositionMatch         positionMatch;
  @SerializedName("status")
  public Status                status;
  @SerializedName("formation_position")
  public int                   formationPosition;
  @SerializedName("assists")
  public int                   assists;
  @SerializedName("goals")
  public int                   goals;
  @SerializedName("matches_played")
  public int                   matchesPlayed;
  @SerializedName("minutes_played")
  public int                   minutesPlayed;
  @SerializedName("red_cards")
  public int                   redCards;
  @SerializedName("substitutions_in")
  public int                   substitutionsIn;
  @SerializedName("substitutions_out")
  public int                   substitutionsOut;
  @SerializedName("yellow_cards")
  public int                   yellowCards;
  @SerializedName("yellow_red_cards")
  public int                   yellowredCards;
  @SerializedName("career_goals")
  public int                   careerGoals;
  @SerializedName("career_matches_played")
  public int                   careerMatchesPlayed;
  @SerializedName("stats")
  public Stats                 stats;


  /**
   * Team.getStarterPlayers compares against this, keeping only the STARTER entries.
   */
  public enum Status
  {
    @SerializedName("starter")
    STARTER,
    @SerializedName("substitute")
    SUBSTITUTE
  }

  public enum PositionRegular
  {
    @SerializedName("goalie")
    GOALIE,
    @SerializedName("defenseman")
    DEFENSEMAN,
    @SerializedName("mid-fielder")
    MID_FIELDER,
    @SerializedName("forward")
    STRIKER
  }

  public enum PositionMatch
  {
    @SerializedName("goalie")
    GOALIE,
    @SerializedName("defenseman")
    DEFENSEMAN,
    @SerializedName("mid-fielder")
    MID_FIELDER,
    @SerializedName("striker")
    STRIKER
  }

  /**
   * Only goals carries a SerializedName. The other fields bind under whatever field naming the
   * Gson instance applies.
   */
  public static class Stats implements Serializable
  {
    @SerializedName("goals")
    public int     goals;
    public boolean wasSubstituted;
    public boolean didSubstitute;
    public int     yellowCards;
    public int     redCards;
    public int     yellowRedCards;
  }
}
