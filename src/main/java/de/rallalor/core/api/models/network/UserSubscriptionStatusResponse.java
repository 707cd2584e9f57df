/*
 * Holds a subscription's expiry text and active flag, and parses the expiry into a Date on
 * request.
 */
package de.rallalor.core.api.models.network;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserSubscriptionStatusResponse
{
  private String     subExpiry;
  private boolean    subActive;
  /**
   * Expects year, month and day followed by a 24-hour time, read in the default locale and time
   * zone.
   */
  private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                                       Locale.getDefault());


  public String getSubExpiry()
  {
    return subExpiry;
  }


  /**
   * Returns null when the text does not match the pattern, after printing the stack trace.
   */
  @Nullable
  public Date getSubExpiryDate()
  {
    try
    {
      return dateFormat.parse(subExpiry);
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }

    return null;
  }


  public boolean isSubActive()
  {
    return subActive;
  }
}
