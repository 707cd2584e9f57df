/*
 * Reads and writes user settings through the preferences store inherited from AbstractPreferences,
 * mostly one key per getter and setter pair. Locales are stored in their toString form and rebuilt
 * from fixed character positions. Privacy flags map through toPreferenceKey to boolean keys. The
 * match-day audience is stored as an enum ordinal next to the id of the match it was chosen for.
 * shouldShowPollDialog both reads and updates a counter, so each call counts as one app open.
 */
package de.rensavo.matchday.models.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rensavo.bvbandroid.bvb.utils.LanguageUtils;
import de.rensavo.common.AbstractPreferences;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.push.Device;
import de.rallalor.core.api.models.network.places.Place;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.joda.time.DateTime;

public class UserPreferences extends AbstractPreferences {
    /******************************************************************************
     **                                 Constants                                **
     ******************************************************************************/

    private static final String APP_OPEN_COUNT = "APP_OPEN_COUNT";
    private static final String FAN_MAP_CATEGORY_SELECTION = "FAN_MAP_CATEGORY_SELECTION";
    private static final String HIDE_POLL_DIALOG = "HIDE_POLL_DIALOG";
    private static final String HIGHLIGHT_VIDEO_ENABLED = "HIGHLIGHT_VIDEO_ENABLED";
    private static final String LAST_KNOWN_VERSION_CODE = "LAST_KNOWN_VERSION_CODE";
    private static final String LAST_GCM_TOKEN = "LAST_GCM_TOKEN";
    private static final String LAST_GCM_TAGS = "LAST_GCM_TAGS";
    private static final String VOTE_DIALOG_LAST_SHOWN = "VOTE_DIALOG_LAST_SHOWN";

    private static final String PRIVACY_PERMISSION_FIREBASE_CRASHLYTICS = "PRIVACY_PERMISSION_FIREBASE_CRASHLYTICS";
    private static final String PRIVACY_PERMISSION_FIREBASE_ANALYTICS = "PRIVACY_PERMISSION_FIREBASE_ANALYTICS";
    private static final String PRIVACY_PERMISSION_SMART_AD = "PRIVACY_PERMISSION_SMART_AD";

    /******************************************************************************
     **                                Construction                              **
     ******************************************************************************/

    private final Context context;

    public UserPreferences(@NonNull Context context) {
        super(context);
        // Keeps the application context rather than the caller's, so setCachedData can open a
        // second preferences file without holding on to an activity.
        this.context = context.getApplicationContext();
    }

    /******************************************************************************
     **                              Utility methods                             **
     ******************************************************************************/

    private static String toPreferenceKey(final PrivacyPermission pPermission) {
        // Maps each permission to its own boolean key; a null argument throws in the switch before
        // any key is read.
        switch (pPermission) {
            case FIREBASE_CRASHLYTICS:
                return PRIVACY_PERMISSION_FIREBASE_CRASHLYTICS;
            case FIREBASE_ANALYTICS:
                return PRIVACY_PERMISSION_FIREBASE_ANALYTICS;
            case SMART_AD:
                return PRIVACY_PERMISSION_SMART_AD;
        }
        return null;
    }

    /**
     * Writes -1 to both match keys. getAudience then maps the stored ordinal -1 to NOT_SELECTED,
     * and getLastMatchDay returns -1, which differs from any match whose id is not -1.
     */
    public void clearMatchState()
    {
        edit(pEditor -> pEditor.putInt("last match day", -1));
        edit(pEditor -> pEditor.putInt("user audience", -1));
    }

    /******************************************************************************
     **                               Setter/Getter                              **
     ******************************************************************************/

    public void setApplicationLanguage(Locale pLanguage) {
        // An unsupported locale is replaced by the LanguageUtils default, so only locales accepted
        // by isSupportedLocale, or that default, are stored.
        if (LanguageUtils.isSupportedLocale(pLanguage)) {
            preferences.edit().putString("application_language", pLanguage.toString()).apply();
        } else {
            preferences.edit().putString("application_language", LanguageUtils.getDefaultLocale().toString()).apply();
        }
    }

    @NonNull
    public Locale getApplicationLanguage() {
        String code = preferences.getString("application_language", "");
        if (!TextUtils.isEmpty(code)) {
            // Rebuilds the locale from the Locale.toString form: for "de_DE", characters 0-2 give
            // "de" and 3-5 give "DE", so the stored code must have at least five characters.
            return new Locale(code.substring(0, 2), code.substring(3, 5));
        } else {
            // With nothing stored, the device default locale is returned, which need not be a
            // supported one.
            return Locale.getDefault();
        }
    }

    public void setAlarm1909Enabled(boolean pEnabled) {
        edit(pEditor -> pEditor.putBoolean("1909_alarm", pEnabled));
    }

    public boolean isAlarm1909Enabled() {
        return preferences.getBoolean("1909_alarm", false);
    }


    public void setFanMapCategorySelection(int pCategories) {
        preferences.edit().putInt(FAN_MAP_CATEGORY_SELECTION, pCategories).apply();
    }

    public int getFanMapCategorySelection() {
        // With nothing stored this returns ALL_CATEGORIES, which has the low eight bits all set.
        return preferences.getInt(FAN_MAP_CATEGORY_SELECTION, Place.ALL_CATEGORIES);
    }

    public void setHighlightVideoEnabled(boolean pEnabled) {
        preferences.edit().putBoolean(HIGHLIGHT_VIDEO_ENABLED, pEnabled).apply();
    }

    public boolean isHighlightVideoEnabled() {
        return preferences.getBoolean(HIGHLIGHT_VIDEO_ENABLED, false);
    }

    public void setLastKnownLanguage(Locale pLastKnownLanguage) {
        preferences.edit().putString("last_known_language", pLastKnownLanguage.toString()).apply();
    }

    public Locale getLastKnownLanguage() {
        String code = preferences.getString("last_known_language", "");
        // Uses the same fixed-position parsing as getApplicationLanguage, e.g. "en_GB" gives
        // language "en" and country "GB".
        if (code.length() > 0) {
            return new Locale(code.substring(0, 2), code.substring(3, 5));
        } else {
            return Locale.getDefault();
        }
    }

    public void setLastGcmTags(@NonNull List<String> pLastGcmTags) {
        // Copies the list into a set, so duplicate tags collapse and their order is not kept.
        Set<String> set = new HashSet<>(pLastGcmTags);
        edit(pEditor -> pEditor.putStringSet(LAST_GCM_TAGS, set));
    }

    public void setLastGcmToken(@Nullable Device pLastGcmToken) {
        // A null device stores a null string, after which getLastGcmToken returns null.
        edit(pEditor -> pEditor.putString(LAST_GCM_TOKEN, pLastGcmToken != null ? pLastGcmToken.toString() : null));
    }

    public int getLastMatchDay() {
        // -1 means no match day is recorded, either because none was ever set or because
        // clearMatchState cleared it.
        return preferences.getInt("last match day", -1);
    }

    @Nullable
    public String getLastGcmToken() {
        return preferences.getString(LAST_GCM_TOKEN, null);
    }

    public void setLinkToMatchDay(boolean pLinkToMatchDay) {
        preferences.edit().putBoolean("link_to_match_day", pLinkToMatchDay).apply();
    }

    public boolean isLinkToMatchDay() {
        return preferences.getBoolean("link_to_match_day", false);
    }

    public void setPlaySound(boolean pEnabled) {
        edit(pEditor -> pEditor.putBoolean("play_sound", pEnabled));
    }

    public boolean isPlaySound() {
        // Sound is on by default, unlike the other boolean settings here, which default to false.
        return preferences.getBoolean("play_sound", true);
    }

    public void setPrivacyPermission(final PrivacyPermission pPrivacyPermission, final boolean pEnabled) {
        final String preferenceKey = toPreferenceKey(pPrivacyPermission);
        edit(pEditor -> pEditor.putBoolean(preferenceKey, pEnabled));
    }

    public boolean hasPermission(final PrivacyPermission pPrivacyPermission) {
        final String preferenceKey = toPreferenceKey(pPrivacyPermission);
        // A permission that was never set reads as not granted.
        return preferences.getBoolean(preferenceKey, false);
    }

    /**
     * Returns true only if each permission in the set is granted, stopping at the first one that
     * is not. An empty set yields true, and hasAllPermissions(MINIMUM) checks just the first two
     * flags.
     */
    public boolean hasAllPermissions(final EnumSet<PrivacyPermission> pPermissions) {
        for (PrivacyPermission permission : pPermissions) {
            if (!hasPermission(permission)) return false;
        }
        return true;
    }

    public void setRadioTestScreen(boolean pEnabled) {
        preferences.edit().putBoolean("radio_test_screen", pEnabled).apply();
    }

    public boolean isRadioTestScreen() {
        return preferences.getBoolean("radio_test_screen", false);
    }

    public void setSkipSplashScreen(boolean pEnabled) {
        preferences.edit().putBoolean("skip_splash_screen", pEnabled).apply();
    }

    public boolean isSkipSplashScreen() {
        return preferences.getBoolean("skip_splash_screen", false);
    }

    /**
     * The cached API responses live in DataStorage's file; null, the only value, drops them all
     * (after a locale change they are in the old language).
     */
    public void setCachedData(@Nullable Void pData) {
        context.getSharedPreferences("dataStorage_cache", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public Audience getAudience(Match pMatch)
    {
        final int ordinal;
        // The stored audience counts only for the match it was chosen for: with last match day 42
        // and a match of id 43, the result is NOT_SELECTED. A null match skips this check and
        // returns whatever audience is stored.
        if( (pMatch != null) && getLastMatchDay()!= pMatch.id)
            ordinal = Audience.NOT_SELECTED.ordinal();
        else
            ordinal = preferences.getInt("user audience", Audience.NOT_SELECTED.ordinal());

        // A negative ordinal, as written by clearMatchState, maps to NOT_SELECTED instead of
        // indexing the values array.
        if (ordinal < 0)
            return Audience.NOT_SELECTED;
        return Audience.values()[ordinal];
    }

    public void setAudience(Audience pAudience, Match pMatch)
    {
        // Stores the match id with the audience so getAudience can tell whether the selection
        // belongs to the current match; pMatch must not be null.
        edit(pEditor -> pEditor.putInt("last match day", pMatch.id));
        edit(pEditor -> pEditor.putInt("user audience", pAudience.ordinal()));
    }

    @Nullable
    public String getAudienceGcmTagName() {
        // Looks up the push tag of the stored audience. The -1 written by clearMatchState gives
        // null, and NOT_SELECTED or IGNORE give an empty tag.
        int current = preferences.getInt("user audience", Audience.NOT_SELECTED.ordinal());
        if (current > -1 && current <= Audience.values().length) {
            return Audience.values()[current].getGcmTagName();
        } else {
            return null;
        }
    }

    public int getAudienceOrdinal() {
        int current = preferences.getInt("user audience", Audience.NOT_SELECTED.ordinal());
        // Returns the stored ordinal after looking it up in Audience, with 0 (the ordinal of
        // NOT_SELECTED) for the cleared value -1.
        if (current > -1 && current <= Audience.values().length) {
            return Audience.values()[current].ordinal();
        } else {
            return 0;
        }
    }

    /******************************************************************************
     **                               Poll Overlay                                **
     ******************************************************************************/

    public boolean shouldShowPollDialog() {
        // reset the poll dialog state when updating to this version code.
        int lastKnownVersionCode = preferences.getInt(LAST_KNOWN_VERSION_CODE, -1);
        // One-time reset: the first call with a lower or missing stored version code writes the
        // constant and clears the hide flag and the open counter. Later calls find the values
        // equal and skip this.
        if (lastKnownVersionCode < 2141400190) {
            edit(pEditor -> pEditor.putInt(LAST_KNOWN_VERSION_CODE, 2141400190));
            edit(pEditor -> pEditor.putBoolean(HIDE_POLL_DIALOG, false));
            edit(pEditor -> pEditor.putInt(APP_OPEN_COUNT, 0));
        }

        boolean hide = preferences.getBoolean(HIDE_POLL_DIALOG, false);
        int showCount = preferences.getInt(APP_OPEN_COUNT, 0);
        long voteDialogLastShown = preferences.getLong(VOTE_DIALOG_LAST_SHOWN, 0);
        // Compares the start of day in the default time zone; the default of 0 is the epoch, so a
        // dialog never shown does not count as shown today.
        boolean showedToday = new DateTime(voteDialogLastShown).withTimeAtStartOfDay().equals(DateTime.now().withTimeAtStartOfDay());

        // The dialog is shown only when it is not hidden, was not already shown today, and at
        // least ten opens were counted.
        boolean result = !hide && !showedToday ? showCount >= 10 : false;

        // Showing resets the counter and stamps the time; otherwise the counter grows by one, even
        // on days the dialog was already shown. Starting from a count of 0, calls one to ten
        // return false and raise it to 10, and the eleventh returns true and resets it.
        if (result) {
            edit(pEditor -> pEditor.putInt(APP_OPEN_COUNT, 0));
            edit(pEditor -> pEditor.putLong(VOTE_DIALOG_LAST_SHOWN, System.currentTimeMillis()));
        } else {
            edit(pEditor -> pEditor.putInt(APP_OPEN_COUNT, showCount + 1));
        }

        return result;
    }

    public void hidePollDialog() {
        // The dialog stays hidden until the version-code reset in shouldShowPollDialog clears this
        // flag.
        edit(pEditor -> pEditor.putBoolean(HIDE_POLL_DIALOG, true));
    }

    /******************************************************************************
     **                              Enumeration                                **
     ******************************************************************************/

    public enum Audience {
        /**
         * Ordinals are persisted under "user audience" and returned as ints by getAudienceOrdinal,
         * so reordering or inserting constants changes what stored values mean. Each constant
         * carries an API name, a push tag name and a tracking name, all empty for NOT_SELECTED and
         * IGNORE.
         */
        NOT_SELECTED("", "", ""),
        STADIUM("stadium", "bvb_matchday_stadium", "stadion"),
        ON_SCREEN("home", "bvb_matchday_home", "tvundradio"),
        ON_THE_GO("on_the_way", "bvb_matchday_on_the_way", "unterwegs"),

        @SuppressLint("WrongConstant")
        IGNORE("", "", "");

        @NonNull
        private String mApiName;
        @NonNull
        private String mGcmTagName;
        @NonNull
        private String mTrackingName;

        Audience(@NonNull String pApiName, @NonNull String pGcmTagName, @NonNull String pTrackingName) {
            mApiName = pApiName;
            mGcmTagName = pGcmTagName;
            mTrackingName = pTrackingName;
        }

        @NonNull
        public String getApiName()
        {
            return mApiName;
        }

        @NonNull
        public String getGcmTagName() {
            return mGcmTagName;
        }

        @NonNull
        public String getTrackingName() {
            return mTrackingName;
        }
    }

    /******************************************************************************
     **                       AbstractPreferences Overrides                      **
     ******************************************************************************/

    @Override
    public int getPreferencesMode() {
        return Context.MODE_PRIVATE;
    }

    @Override
    public String getPreferencesName() {
        return "de.rensavo.user_preferences";
    }
}
