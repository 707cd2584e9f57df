package de.rensavo.bvbandroid.bvb.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * Wraps one private SharedPreferences file holding the registration id, the app version it was
 * fetched under, and the per-setting push flags.
 */
public class FcmPreferences implements IFcmPreferences {

    /**
     * Shared preferences.
     */
    private SharedPreferences prefs;

    //region Initialization

    private FcmPreferences(@NonNull Context context) {
        prefs = context.getSharedPreferences(FcmConstants.KEY_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static FcmPreferences create(@NonNull Context context) {
        return new FcmPreferences(context);
    }

    //endregion

    //region Getters

    /**
     * @return Boolean flag which indicates of the push notification is enabled.
     */
    public boolean isEnabled(@NonNull String pushSetting) {
        // A setting that was never written reads as enabled, so every push type is on until the
        // user turns it off.
        return prefs.getBoolean(pushSetting, true);
    }

    /**
     * @return Registration id. Or null if doesn't exist.
     */
    public String getRegisterId() {
        return prefs.getString(FcmConstants.KEY_REGISTRATION_ID, null);
    }

    /**
     * @return App version of registered app version.
     */
    public int getRegisteredAppVersion() {
        // Integer.MIN_VALUE marks "never stored". It cannot match a real version code, so a
        // missing entry counts as a version mismatch.
        return prefs.getInt(FcmConstants.KEY_REGISTERED_APP_VERSION, Integer.MIN_VALUE);
    }

    /**
     * @return True if registration token exist. False otherwise.
     */
    public boolean hasRegisterId() {
        // Checks presence only, so a stored empty id still counts as present.
        return prefs.contains(FcmConstants.KEY_REGISTRATION_ID);
    }

    //endregion

    //region Setters

    /**
     * @param enabled Flag whether push is enabled.
     */
    public void setEnabled(@NonNull String pushSetting, boolean enabled) {
        // apply() writes to disk in the background, but readers of this preferences object see the
        // new value at once.
        prefs.edit().putBoolean(pushSetting, enabled).apply();
    }


    /**
     * @param registerId Registration id.
     */
    public void setRegisterId(String registerId) {
        prefs.edit().putString(FcmConstants.KEY_REGISTRATION_ID, registerId).apply();
    }

    /**
     * @param appVersion App version of registered app version.
     */
    public void setRegisteredAppVersion(int appVersion) {
        prefs.edit().putInt(FcmConstants.KEY_REGISTERED_APP_VERSION, appVersion).apply();
    }

    //endregion
}
