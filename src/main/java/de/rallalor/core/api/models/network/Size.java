/*
 * Holds two image URLs read by Gson, one for each device class.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Size implements Serializable
{
  /**
   * Bound to the JSON key large, not phone.
   */
  @SerializedName("large")
  public String phone;
  @SerializedName("tablet")
  public String tablet;
}
