package de.rensavo.bvbandroid.bvb.notifications;

/**
 * Keys and the file name for the push registration store read and written by FcmPreferences.
 */
public class FcmConstants {

    /**
     * String: Registration id.
     */
    static final String KEY_REGISTRATION_ID = "key_register_id";

    /**
     * int: App version of registered app version.
     */
    static final String KEY_REGISTERED_APP_VERSION = "key_registered_app_version";

    /**
     * Used in SharedPreferences.
     */
    @SuppressWarnings("SpellCheckingInspection")
    static final String KEY_PREFERENCES_NAME = "gcm_preferences";
}
