/*
 * Holds one round of a competition as read by Gson: its id, its name and the list of Match entries
 * it contains, with plain getters over the public fields.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Round implements Serializable
{
  @SerializedName("id")
  public  Integer     id;

  @SerializedName("matches")
  public  List<Match> matches;

  @SerializedName("name")
  public  String      name;


  public Integer getId()
  {
    return id;
  }


  public List<Match> getMatches()
  {
    return matches;
  }


  public String getName()
  {
    return name;
  }
}
