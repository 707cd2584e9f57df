/*
 * Wraps the overall Standing under the JSON key all.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Standings implements Serializable
{
  @SerializedName("all")
  public Standing all;
}
