/*
 * Keeps three boolean flags for API access in a private SharedPreferences file; each reads false
 * when no value is stored. The setters write through apply(), which updates the in-memory values
 * at once and persists them to disk asynchronously.
 */
package de.rallalor.core.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class APIPreferences
{
    private SharedPreferences preferences;

    public APIPreferences(@NonNull Context context)
    {
        preferences = context.getSharedPreferences("de.rensavo.api_preferences", Context.MODE_PRIVATE);
    }

    public boolean isUseStagingApi()
    {
        return preferences.getBoolean("use staging api", false);
    }

    public void setUseStagingApi(boolean use)
    {
        preferences.edit().putBoolean("use staging api", use).apply();
    }

    public boolean isFakeWifi()
    {
        return preferences.getBoolean("fake-wifi", false);
    }

    public void setFakeWifi(boolean fake)
    {
        preferences.edit().putBoolean("fake-wifi", fake).apply();
    }

    /**
     * Has no setter in this class, and it returns false while the key has no stored value.
     */
    public boolean useNextMatchEndpoint()
    {
        return preferences.getBoolean("use next match endpoint", false);
    }
}
