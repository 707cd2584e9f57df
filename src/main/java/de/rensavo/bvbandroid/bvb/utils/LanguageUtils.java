package de.rensavo.bvbandroid.bvb.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.receivers.BvbTimeNotificationReceiver;
import de.rensavo.matchday.models.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class LanguageUtils {
    private static ArraySet<Locale> supportedLocales = new ArraySet<>(Arrays.asList(Locale.GERMANY, Locale.UK));
    private static ArraySet<Locale> germanLocales = new ArraySet<>(Collections.singletonList(Locale.GERMANY));

    /**
     * Returns the default fallback language
     *
     * @return - {@link Locale} the default locale to fall back to
     */
    public static Locale getDefaultLocale() {
        return supportedLocales.valueAt(0);
    }

    /**
     * Returns a lower-case locale tag built from language and country
     *
     * @param context - {@link Context} the context of the application
     * @param locale - {@link Locale} the locale you want as tag
     * @return a String that represents the passed locale as tag
     */
    public static String toLocaleTag(Context context, @NonNull Locale locale) {
        // Language, dash resource and country, lower-cased. If the resource is "-", Locale.UK
        // gives "en-gb".
        return (locale.getLanguage() + context.getResources().getString(R.string.punctuation_dash)
                + locale.getCountry()).toLowerCase();
    }

    public static ArrayList<Locale> getSupportedLocales(){
        // Returns a copy; changing the list does not change the supported set.
        return new ArrayList<>(supportedLocales);
    }

    public static BvbTimeNotificationReceiver.BVBAlarmTime getAlarmTime(Locale locale){
        // Only exactly Locale.UK gets the first time; all other locales, including unsupported
        // ones, get the second.
        if(locale.equals(Locale.UK)){
            return new BvbTimeNotificationReceiver.BVBAlarmTime(9, 9, 0);
        } else {
            return new BvbTimeNotificationReceiver.BVBAlarmTime(19, 9, 0);
        }
    }

    public static boolean isSupportedLocale(Locale locale){
        // Exact match including country: Locale.GERMAN without a country is not supported.
        return supportedLocales.contains(locale);
    }

    public static boolean isGermanPreferred(Context context) {
        Locale preferredLocale = new UserPreferences(context).getApplicationLanguage();
        // Only Locale.GERMANY counts, so a preference such as de_AT is not German here.
        return germanLocales.contains(preferredLocale);
    }

    /**
     * The match-day screens exist in German only, as in MainActivity's match-day launch.
     */
    public static boolean isMatchDayAvailable(Context context) {
        return isGermanPreferred(context);
    }

    public static boolean isLanguageSupported(Context context) {
        return isGermanPreferred(context);
    }

    public static boolean isSystemLanguageGerman() {
        // Compares the language only, so any German system locale counts, unlike
        // isGermanPreferred.
        return Resources.getSystem().getConfiguration().locale.getLanguage() .equals(Locale.GERMAN.getLanguage());
    }
}
