package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Group of a cup or league stage. Equal by name, as matches and teams are grouped by it.
 */
public class Group implements Serializable
{
  @SerializedName("name")
  public  String name;

  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof Group && (name == null ? ((Group) obj).name == null : name.equals(((Group) obj).name));
  }

  @Override
  public int hashCode()
  {
    return name == null ? 0 : name.hashCode();
  }
}
