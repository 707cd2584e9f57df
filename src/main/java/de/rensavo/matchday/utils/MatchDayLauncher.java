/*
 * Decides which screen to open for a match. There is no intent for a null match, when German is
 * not the preferred language, or when the user chose IGNORE. Otherwise the check-in screen opens
 * while no audience is selected for this match, and the match-day screen once one is.
 */
package de.rensavo.matchday.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import de.rensavo.bvbandroid.bvb.utils.LanguageUtils;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.models.preferences.UserPreferences.Audience;
import de.rallalor.core.api.models.network.Match;

public class MatchDayLauncher {
    private final Context context;

    public MatchDayLauncher(Context context)
    {
        this.context = context;
    }

    /******************************************************************************
     **                              Getter & Setter                             **
     ******************************************************************************/

    public Context getContext()
    {
        return this.context;
    }

    public UserPreferences getPreferences()
    {
        // Builds a new UserPreferences on each call, so nothing is cached in this class.
        return new UserPreferences(this.getContext());
    }

    /******************************************************************************
     **                               Match Handling                             **
     ******************************************************************************/

    @Nullable
    public Intent createLaunchIntent(@Nullable Match pMatch)
    {
        Intent launchIntent = null;

        if(this.isMatchLaunchable(pMatch))
        {
            Audience audience = this.getPreferences().getAudience(pMatch);
            // NOT_SELECTED also results when the stored selection belongs to another match, so a
            // new match leads back to check-in with ignore handling and skipping enabled.
            if(audience.equals(Audience.NOT_SELECTED))
            {
                launchIntent = IntentFactory.createCheckInIntent(this.getContext(), pMatch, true, true);
            }
            else
            {
                launchIntent = IntentFactory.createMatchDayIntent(this.getContext(), pMatch);
            }
        }

        return launchIntent;
    }

    boolean isMatchLaunchable(@Nullable Match pMatch)
    {
        // German must be preferred, per LanguageUtils, for any launch to happen.
        if(pMatch == null || !LanguageUtils.isGermanPreferred(this.getContext()))
            return false;

        Audience audience = this.getPreferences().getAudience(pMatch);
        if(audience != null && audience.equals(Audience.IGNORE))
        {
            return false;
        }

        return true;
    }
}
