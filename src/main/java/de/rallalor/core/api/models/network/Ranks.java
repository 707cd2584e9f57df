/*
 * Wraps the overall Rank under the JSON key all and orders by it.
 */
package de.rallalor.core.api.models.network;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ranks implements Serializable, Comparable<Ranks>
{
  @SerializedName("all")
  public Rank  all;

  /**
   * Delegates to Rank.compareTo, so both this.all and another.all must be non-null.
   */
  @Override
  public int compareTo(@NonNull Ranks another)
  {
    return all.compareTo(another.all);
  }
}
