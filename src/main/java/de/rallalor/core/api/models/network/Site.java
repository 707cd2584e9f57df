/*
 * Holds a site's id and name as read by Gson, and is marked as an ISquadListItem, like Person.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.common.ISquadListItem;

import java.io.Serializable;

public class Site implements ISquadListItem, Serializable
{
  @SerializedName("id")
  public int    id;
  @SerializedName("name")
  public String name;
}
