package de.rallalor.core.api.models.network;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.utils.DeviceUtils;

import java.io.Serializable;

/**
 * Image sizes keyed by device type.
 */
public class TeaserImage implements Serializable
{
  @SerializedName("size")
  private Size images;


  /**
   * The tablet URL is used only when DeviceUtils.isTablet(context) holds and a tablet URL exists.
   * Otherwise the phone URL is returned.
   */
  public String getUrlString(Context context)
  {
    return DeviceUtils.isTablet(context) && images.tablet != null ? images.tablet : images.phone;
  }
}
