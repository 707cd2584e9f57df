/*
 * Holds one image URL read by Gson from the JSON key url, with a getter.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

public class SplashImageData
{
  @SerializedName("url")
  private String mURL;


  public String getURL()
  {
    return mURL;
  }
}
