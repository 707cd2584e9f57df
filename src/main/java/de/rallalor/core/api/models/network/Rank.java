/*
 * Holds a rank and its trend, and orders instances by rank alone, in ascending order.
 */
package de.rallalor.core.api.models.network;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rank implements Serializable, Comparable<Rank>
{
  @SerializedName("trend")
  public int trend;
  @SerializedName("rank")
  public int rank;

  /**
   * Boxes rank to compare it, so rank 3 against rank 5 gives a negative result and lower ranks
   * sort first. Trend plays no part.
   */
  @Override
  public int compareTo(@NonNull Rank another)
  {
    return ((Integer) this.rank).compareTo(another.rank);
  }
}
