/*
 * Checks that tapping a filter switch writes the setting it shows. For the live-ticker highlights
 * header the stored value is read back by a new preferences object and by a new header. For the
 * calendar filter adapter the rows are toggled, including a row view reused for another position.
 */
package de.rensavo.bvbandroid.bvb.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.rallalor.core.utils.preferences.LiveTickerFilterPreferences;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.calendar.CalendarFilterAdapter;
import de.rensavo.bvbandroid.bvb.utils.calendar.CalendarFilterPreferences;
import de.rensavo.bvbandroid.bvb.views.matchDay.LiveTickerFilterHeaderView;

/** The filter switches of the live ticker and the calendar write the filter that they show. */
@RunWith(RobolectricTestRunner.class)
public class FilterSwitchesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void flip(View row) {
        // Rows are toggled by clicking the switch view with this id inside them.
        row.findViewById(R.id.checkableListItemSwitch).performClick();
    }

    @Test
    public void liveTickerHighlightSwitchIsStoredAndShownAgain() {
        flip(new LiveTickerFilterHeaderView(context));
        assertTrue(new LiveTickerFilterPreferences(context).isOnlyHighlights());
        // A second header built afterwards shows the stored value as checked, so the header reads
        // the preferences when it is created.
        assertTrue(((CheckableListItemView) new LiveTickerFilterHeaderView(context)
                .findViewById(R.id.liveTickerFilterHeaderOnlyHighlights)).isChecked());
    }

    @Test
    public void calendarFilterRowTogglesItsFilterAlsoWhenRecycled() {
        CalendarFilterPreferences preferences = new CalendarFilterPreferences(context);
        CalendarFilterAdapter adapter = new CalendarFilterAdapter(context, preferences);
        // The names of the first two categories come from the preferences, so the later checks do
        // not hard-code them.
        String first = preferences.getPreferences().get(0).name, second = preferences.getPreferences().get(1).name;
        FrameLayout parent = new FrameLayout(context);

        View row = adapter.getView(0, null, parent);
        assertTrue(((CheckableListItemView) row).isChecked());
        flip(row);
        assertFalse(preferences.isFilterEnabled(first));

        // Passing the earlier row back as convertView makes the adapter rebind it to position 1;
        // the flip must then toggle the second filter, not the first one the view showed before.
        row = adapter.getView(1, row, parent);
        assertTrue(((CheckableListItemView) row).isChecked());
        flip(row);
        assertFalse(preferences.isFilterEnabled(second));
        // The same view is reused once more for position 0, and flipping it turns the first filter
        // back on.
        flip(adapter.getView(0, row, parent));
        assertTrue(preferences.isFilterEnabled(first));
    }
}
