/*
 * Holds a news teaser read by Gson from the JSON keys images, text and title, and exposes it
 * through read-only getters. Each image is a TeaserImage that resolves its own URL per device
 * type.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsTeaser implements Serializable
{
  @SerializedName("images")
  private List<TeaserImage> mImages;
  @SerializedName("text")
  private String            mText;
  @SerializedName("title")
  private String            mTitle;

  public List<TeaserImage> getImages()
  {
    return mImages;
  }


  public String getText()
  {
    return mText;
  }


  public String getTitle()
  {
    return mTitle;
  }
}
