/*
 * Holds one team's table outcomes as read by Gson: wins, ties, losses, standing points, and the
 * points scored for and against. All are boxed, so missing values stay null.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Standing implements Serializable
{
  /**
   * Filled from points_scored_for and exposed as goals.
   */
  @SerializedName("points_scored_for")
  public Integer goalsScored;
  @SerializedName("wins")
  public Integer wins;
  @SerializedName("ties")
  public Integer ties;
  @SerializedName("losses")
  public Integer losses;
  @SerializedName("points_scored_against")
  public Integer goalsScoredAgainst;
  @SerializedName("standing_points")
  public Integer standingPoints;
}
