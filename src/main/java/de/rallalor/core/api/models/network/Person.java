/*
 * Holds a person's names and birth date as read by Gson, and derives an age from the birth date
 * the first time it is asked for.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.common.ISquadListItem;
import de.rallalor.core.utils.DateUtils;

import java.io.Serializable;

import org.joda.time.DateTime;

public class Person implements ISquadListItem, Serializable
{
  @SerializedName("firstname")
  public  String   firstname;
  @SerializedName("lastname")
  public  String   lastname;
  @SerializedName("date_of_birth")
  public  DateTime birthDate;
  private        Integer age;

  /**
   * Computes the age once through DateUtils.getYearsSince and caches it in age. Changes to
   * birthDate after the first call are not reflected.
   */
  public Integer getAge()
  {
    if (age == null)
    {
      age = DateUtils.getYearsSince(birthDate);
    }

    return age;
  }
}
