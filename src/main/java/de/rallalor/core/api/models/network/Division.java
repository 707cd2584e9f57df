package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One division of a season; its rounds hold the matches.
 */
public class Division implements Serializable
{
  @SerializedName("rounds")
  public  List<Round> rounds;
}
