/*
 * Links a season to a team and a tournament as read by Gson, and keeps integer tournament ids used
 * to recognise competitions. getTournamentName passes the stored name through BlackListUtils
 * together with the tournament id. isFriendlySeasonTournament tests an id against the three
 * friendly constants.
 */
package de.rallalor.core.api.models.network;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.utils.BlackListUtils;

import java.io.Serializable;

@SuppressWarnings({"NumericCastThatLosesPrecision", "MagicNumber", "WeakerAccess"})
public class SeasonTournament implements Serializable
{
  public static final int BUNDESLIGA              = 1;
  public static final int BUNDESLIGA_2            = 9;
  public static final int BUNDESLIGA_3            = 12;
  public static final int CHAMPIONS_LEAGUE        = 2;
  public static final int DFB_POKAL               = 3;
  public static final int EURO_LEAGUE             = 4;
  public static final int RELEGATION_BUNDESLIGA   = 10;
  public static final int RELEGATION_BUNDESLIGA_2 = 11;
  public static final int EURO_LEAGUE_QUALI       = 19;

  // FRIENDLY_GAMES_BVB and FRIENDLY_MATCH share the value 15, so either one matches the same id.
  public static final int FRIENDLY_GAMES_BVB       = 15;
  public static final int FRIENDLY_MATCH           = 15;

  public static final int FRIENDLY_MATCH_STAGING   = 5;
  public static final int FRIENDLY_MATCH_STAGING_2 = 25;

  // Set to Integer.MAX_VALUE rather than to a listed id. isFriendlySeasonTournament does not test
  // it.
  public static final int CHAMPIONS_LEAGUE_QUALI   = Integer.MAX_VALUE;



  @SerializedName("id")
  private Integer mSeasonId;

  @SerializedName("team_id")
  private Integer mTeamId;

  @SerializedName("tournament_id")
  private Integer mTournamentId;

  @SerializedName("tournament_name")
  private String  mTournamentName;


  public Integer getSeasonId()
  {
    return mSeasonId;
  }


  public Integer getTeamId()
  {
    return mTeamId;
  }


  // Unboxes with a fallback, so a null tournament id reads as 0 instead of throwing. Use this when
  // comparing against the constants.
  public int getTournamentId()
  {
    return mTournamentId != null ? mTournamentId : 0;
  }


  // Passes the raw, possibly null, tournament id and the stored name on; BlackListUtils decides
  // what is returned.
  public String getTournamentName(Context context)
  {
    return BlackListUtils.getBlackListedCompetitionName(context, mTournamentId, mTournamentName);
  }


  public void setSeasonId(Integer seasonId)
  {
    mSeasonId = seasonId;
  }


  public void setTeamId(Integer teamId)
  {
    mTeamId = teamId;
  }


  public void setTournamentId(Integer tournamentId)
  {
    mTournamentId = tournamentId;
  }


  public void setTournamentName(String mTournamentName)
  {
    this.mTournamentName = mTournamentName;
  }


  // Static test on a raw id: true for 15, 5 and 25, false for anything else. An id taken from
  // getTournamentId for a null tournament id is 0, so it gives false.
  public static boolean isFriendlySeasonTournament(int id)
  {
    return id == FRIENDLY_MATCH || id == FRIENDLY_MATCH_STAGING || id == FRIENDLY_MATCH_STAGING_2;
  }
}
