/*
 * Holds the fixed list of calendar event categories with localized titles and stores an enabled
 * flag for each category in the "calendarFilter" preferences. A flag is keyed by the decimal hash
 * code of the category name, and a flag that was never set counts as enabled.
 * getEnabledFilterNames returns the names of the enabled categories in list order.
 */
package de.rensavo.bvbandroid.bvb.utils.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import de.rensavo.bvbandroid.bvb.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarFilterPreferences {
    private SharedPreferences sharedPreferences;
    private List<CalendarPreference> preferenceList = new ArrayList<>();

    public CalendarFilterPreferences(Context context) {
        // Must run before the title loop, which reaches entries by position; the name list and
        // filterMapping both hold 16 entries in the same order.
        initPreferences();
        sharedPreferences = context.getSharedPreferences("calendarFilter", Context.MODE_PRIVATE);

        Resources res = context.getResources();
        int[] filterMapping = new int[]{
                R.string.calendar_filter_sonstiges,
                R.string.calendar_filter_geburtstag,
                R.string.calendar_filter_training,
                R.string.calendar_filter_spiel,
                R.string.calendar_filter_profispiel,
                R.string.calendar_filter_amateurspiel,
                R.string.calendar_filter_bundesligaspiel,
                R.string.calendar_filter_dfbpokalspiel,
                R.string.calendar_filter_championsleaguespiel,
                R.string.calendar_filter_supercupspiel,
                R.string.calendar_filter_testspiel,
                R.string.calendar_filter_trainingslager,
                R.string.calendar_filter_jugend,
                R.string.calendar_filter_veranstaltung,
                R.string.calendar_filter_europaleaguespiel,
                R.string.calendar_filter_traditionsmannschaft
        };

        // Index i pairs filterMapping[i] with entry i; for example, index 3 "Spiel" gets
        // calendar_filter_spiel, so reordering only one list mislabels categories.
        for (int i = 0; i < filterMapping.length; i++) {
            preferenceList.get(i).title = res.getString(filterMapping[i]);
        }
    }

    private void initPreferences() {
        preferenceList.add(new CalendarPreference("Sonstiges"));
        preferenceList.add(new CalendarPreference("Geburtstag"));
        preferenceList.add(new CalendarPreference("Training"));
        preferenceList.add(new CalendarPreference("Spiel"));
        preferenceList.add(new CalendarPreference("Profispiel"));
        preferenceList.add(new CalendarPreference("Amateurspiel"));
        preferenceList.add(new CalendarPreference("Bundesligaspiel"));
        preferenceList.add(new CalendarPreference("DFB-Pokal-Spiel"));
        preferenceList.add(new CalendarPreference("Champions-League-Spiel"));
        preferenceList.add(new CalendarPreference("Supercupspiel"));
        preferenceList.add(new CalendarPreference("Testspiel"));
        preferenceList.add(new CalendarPreference("Trainingslager"));
        preferenceList.add(new CalendarPreference("Jugend"));
        preferenceList.add(new CalendarPreference("Veranstaltung"));
        preferenceList.add(new CalendarPreference("Europa-League-Spiel"));
        preferenceList.add(new CalendarPreference("Traditionsmannschaft"));
    }

    /**
     * Names with equal String.hashCode values would share one stored flag.
     */
    private String hashKey(String key) {
        return String.valueOf(key.hashCode());
    }

    public List<CalendarPreference> getPreferences() {
        // Returns the internal list itself, so callers see and can change its names and titles.
        return preferenceList;
    }

    public void disableFilter(String name) {
        sharedPreferences.edit().putBoolean(hashKey(name), false).apply();
    }

    public void enableFilter(String name) {
        sharedPreferences.edit().putBoolean(hashKey(name), true).apply();
    }

    public String[] getEnabledFilterNames() {
        List<String> enabledFilters = new ArrayList<>();

        for (CalendarPreference calendarPreference : preferenceList) {
            if (isFilterEnabled(calendarPreference.name)) {
                enabledFilters.add(calendarPreference.name);
            }
        }

        return enabledFilters.toArray(new String[enabledFilters.size()]);
    }

    public boolean isFilterEnabled(String name) {
        // Returns true when no flag is stored, so every category starts enabled.
        return sharedPreferences.getBoolean(hashKey(name), true);
    }
}
