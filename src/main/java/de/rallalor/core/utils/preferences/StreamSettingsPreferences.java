/*
 * Keeps per-stream on/off flags for Instagram, Facebook and Twitter, with one private preferences
 * file per SETTINGS_TYPE. The social and cabin streams therefore store the same keys
 * independently. The two factory methods fix the type, and every flag reads true until it is
 * written as false.
 */
package de.rallalor.core.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class StreamSettingsPreferences
{

    private SharedPreferences preferences;

    /**
     * The type decides which file backs this instance, and a null type fails with a
     * NullPointerException at getSettingsName.
     */
    public StreamSettingsPreferences(Context context, SETTINGS_TYPE type)
    {
        preferences = context.getSharedPreferences(type.getSettingsName(), Context.MODE_PRIVATE);
    }

    public static StreamSettingsPreferences forSocialStream(Context context)
    {
        return new StreamSettingsPreferences(context, SETTINGS_TYPE.SOCIAL_STREAM);
    }

    public static StreamSettingsPreferences forCabinStream(Context context)
    {
        return new StreamSettingsPreferences(context, SETTINGS_TYPE.CABIN_Stream);
    }

    public boolean hasInstagram()
    {
        return preferences.getBoolean("hasInstgram", true);
    }

    public boolean hasFacebook()
    {
        return preferences.getBoolean("hasFacebook", true);
    }

    public void setHasFacebook(boolean hasFacebook)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("hasFacebook", hasFacebook);
        editor.apply();
    }

    public boolean hasTwitter()
    {
        return preferences.getBoolean("hasTwitter", true);
    }

    public void setHasTwitter(boolean hasTwitter)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("hasTwitter", hasTwitter);
        editor.apply();
    }


    /**
     * Each constant carries the name of the preferences file its stream uses. Changing a name
     * string would point existing installs at a new, empty file, so every flag would read true
     * again.
     */
    enum SETTINGS_TYPE
    {
        SOCIAL_STREAM("socialStream"),
        CABIN_Stream("cabinStream");

        private String mSettingsName;

        SETTINGS_TYPE(String settingsName)
        {
            this.mSettingsName = settingsName;
        }

        public String getSettingsName()
        {
            return mSettingsName;
        }
    }
}
