/*
 * Checks StandingsListView on four teams that Gson parses from hand-built JSON. Teams are grouped
 * by group name in input order, the group holding the club set through RallaLorAPIClient.setClubId
 * comes first, and tapping a row shows its sub-item while closing any other open row. The club id
 * is static state, so tearDown resets it to -1 after each test.
 */
package de.rensavo.bvbandroid.bvb.views.standings;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.SeasonStandings;
import de.rensavo.bvbandroid.bvb.R;

@RunWith(RobolectricTestRunner.class)
public class StandingsListViewTest {

    private static String team(String name, int club, String group, int rank) {
        // Builds one team's JSON with fixed match and outcome counts; only the name, the club id,
        // the group name and the overall rank vary.
        return "{\"name\":\"" + name + "\",\"matches_played\":3,\"club\":{\"id\":" + club + ",\"emblem\":{}},"
                + "\"group\":{\"name\":\"" + group + "\"},\"ranks\":{\"all\":{\"rank\":" + rank + ",\"trend\":1}},"
                + "\"outcomes\":{\"all\":{\"wins\":1,\"ties\":1,\"losses\":1,\"standing_points\":4}}}";
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        RallaLorAPIClient.setClubId(-1);
    }

    @Test
    public void groupsKeepTheirTeamsTheOwnClubsGroupComesFirstAndATapExpandsOneRowAtATime() {
        // Club id 2 matches the team named Club, which moves Gruppe B ahead of Gruppe A even
        // though a Gruppe A team comes first in the input.
        RallaLorAPIClient.setClubId(2);
        SeasonStandings standings = new Gson().fromJson("{\"teams\":[" + team("Aachen", 5, "Gruppe A", 1) + ","
                + team("Bochum", 6, "Gruppe B", 1) + "," + team("Celle", 7, "Gruppe A", 2) + ","
                + team("Club", 2, "Gruppe B", 1) + "]}", SeasonStandings.class);
        StandingsListView list = new StandingsListView(RuntimeEnvironment.getApplication(), null);
        list.populate(standings, true);

        // Two groups give two children, each a container whose first child holds the group name.
        assertEquals(2, list.getChildCount());
        ViewGroup own = (ViewGroup) list.getChildAt(0), other = (ViewGroup) list.getChildAt(1);
        assertEquals("Gruppe B", text(own, R.id.standingsGroupName));
        assertEquals(3, own.getChildCount()); // the name, then Bochum and the own club
        assertEquals("Bochum", text(own.getChildAt(1), R.id.standingsItemTeam));
        assertEquals("1.", text(own.getChildAt(1), R.id.standingsItemPos));
        // Bochum and Club share rank 1, so only the first of them gets the "1." label and the
        // second gets an empty one.
        assertEquals("", text(own.getChildAt(2), R.id.standingsItemPos)); // a shared rank is labelled once
        assertEquals("Aachen", text(other.getChildAt(1), R.id.standingsItemTeam));
        assertEquals("Celle", text(other.getChildAt(2), R.id.standingsItemTeam));

        // first lies in one group and second in the other, so the one-open-row rule is checked
        // across groups.
        View first = own.getChildAt(1), second = other.getChildAt(2);
        first.performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.standingsSubItem).getVisibility());
        // Opening a row in the other group closes the row opened before.
        second.performClick();
        assertEquals(View.GONE, first.findViewById(R.id.standingsSubItem).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.standingsSubItem).getVisibility());
        // A second tap on the open row closes it again.
        second.performClick();
        assertEquals(View.GONE, second.findViewById(R.id.standingsSubItem).getVisibility());
    }
}
