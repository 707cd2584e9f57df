/*
 * Checks that CalendarFilterPreferences starts with all 16 of its categories enabled, that
 * disabled names persist to a fresh instance on the same context, and that a re-enabled category
 * returns to its place in the fixed order.
 */
package de.rensavo.bvbandroid.bvb.utils.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calendar category filter: all on by default, a switched-off category stays off. */
@RunWith(RobolectricTestRunner.class)
public class CalendarFilterPreferencesTest {

    @Test
    public void disabledCategoriesLeaveTheFilterAndComeBack() {
        Context context = RuntimeEnvironment.getApplication();
        CalendarFilterPreferences preferences = new CalendarFilterPreferences(context);
        assertEquals(16, preferences.getEnabledFilterNames().length);
        // Index 1 of the preference list carries the title Geburtstag, the second category in the
        // order.
        assertEquals("Geburtstag", preferences.getPreferences().get(1).title);

        preferences.disableFilter("Training");
        preferences.disableFilter("Jugend");
        // A new instance reads the stored state, so the disabling outlives the object that made
        // it; with two of 16 off, 14 remain and Spiel takes index 2, the slot Training held.
        String[] enabled = new CalendarFilterPreferences(context).getEnabledFilterNames();
        assertEquals(14, enabled.length);
        assertEquals("Sonstiges", enabled[0]);
        assertEquals("Spiel", enabled[2]);
        assertFalse(preferences.isFilterEnabled("Jugend"));

        preferences.enableFilter("Training");
        // Re-enabled, Training returns to index 2, its place in the order, not to the end of the
        // list.
        assertArrayEquals(new String[]{"Sonstiges", "Geburtstag", "Training"},
                java.util.Arrays.copyOf(preferences.getEnabledFilterNames(), 3));
    }
}
