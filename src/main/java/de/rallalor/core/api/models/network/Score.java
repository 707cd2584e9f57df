/*
 * Holds a final score and a score read from the JSON key period_1. Both are boxed, so a missing
 * value stays null rather than reading 0.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Score implements Serializable
{
  @SerializedName("final")
  public  Integer finalScore;

  /**
   * Filled from period_1, the first period's score, and exposed as the halftime score.
   */
  @SerializedName("period_1")
  private Integer halftimeScore;

  public Integer getFinalScore()
  {
    return finalScore;
  }


  public Integer getHalftimeScore()
  {
    return halftimeScore;
  }


  public void setFinalScore(Integer finalScore)
  {
    this.finalScore = finalScore;
  }


  public void setHalftimeScore(Integer halftimeScore)
  {
    this.halftimeScore = halftimeScore;
  }
}
