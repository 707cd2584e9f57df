package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * OAuth token response of the club account sign-in.
 */
public class LoginResponse implements Serializable
{
  @SerializedName("access_token")
  public  String access_token;

  public String getAccess_token()
  {
    return access_token;
  }
}
