/*
 * Builds a ScheduleStatistic from JSON holding home and away stats, and a Match whose teams carry
 * club ids and emblems, then checks the rows from buildStatisticItems. Club id 2 is set on
 * RallaLorAPIClient to match the home team in MATCH. The stats are chosen so some groups exist on
 * one side only and some values are missing on one side. The same call with a null context returns
 * null.
 */
package de.rensavo.bvbandroid.bvb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.statistic.match.ScheduleStatistic;
import de.rallalor.core.viewmodel.StatisticItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows of a match's statistics screen, built from the team statistics of both sides. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleStatisticUtilsTest {
    /**
     * The away team comes first, so the test relies on alignment rather than list position to tell
     * the sides apart.
     */
    private static final String MATCH = "{\"teams\":["
            + "{\"alignment\":\"away\",\"club\":{\"id\":7,\"emblem\":{\"medium\":\"away.png\"}}},"
            + "{\"alignment\":\"home\",\"club\":{\"id\":2,\"emblem\":{\"medium\":\"home.png\"}}}]}";

    @Test
    public void rowsComeOnlyFromGroupsBothSidesHaveWithGapsFilled() {
        RallaLorAPIClient.setClubId(2);
        Context context = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        ScheduleStatistic statistic = gson.fromJson("{\"teams\":["
                + "{\"alignment\":\"home\",\"stats\":{\"general\":{\"possession\":61.6,\"duels_won\":40},"
                + "\"offensive\":{\"shots\":12,\"shots_on_goal\":5,\"corner_kicks\":7,\"offsides\":1},\"foul\":{\"fouls_committed\":9}}},"
                + "{\"alignment\":\"away\",\"stats\":{\"general\":{\"duels_won\":38,\"duels_won_in_percentage\":48.7},"
                + "\"foul\":{\"fouls_committed\":11,\"fouls_suffered\":8}}}]}", ScheduleStatistic.class);

        List<StatisticItem> rows = ScheduleStatisticUtils.buildStatisticItems(statistic, gson.fromJson(MATCH, Match.class), context);

        // Five rows remain. The offensive group is present only for the home side, so shots, shots
        // on goal, corners and offsides give no rows.
        assertEquals(5, rows.size());
        assertEquals("Ballbesitz", rows.get(0).getTitle());
        // 61.6 rounds to "62%". The away side has no possession value, and that gap is shown as
        // "50%" rather than 100 minus 61.6.
        assertEquals("62%", rows.get(0).getHomeValue());
        assertEquals("50%", rows.get(0).getAwayValue());
        // The unrounded 61.6 is kept as the number behind the text.
        assertEquals(61.6, rows.get(0).getHomeNumber(), 0.001);
        assertEquals("Zweikämpfe", rows.get(1).getTitle());
        assertEquals("38", rows.get(1).getAwayValue());
        // Row 2 holds the percentage pair: the missing home value becomes "50%", and the away 48.7
        // rounds to "49%".
        assertEquals("50%", rows.get(2).getHomeValue());
        assertEquals("49%", rows.get(2).getAwayValue());
        assertEquals("Fouls", rows.get(3).getTitle());
        assertEquals("Gefoult worden", rows.get(4).getTitle());
        // Fouls suffered exists only for the away side, so the home count is filled with "0".
        assertEquals("0", rows.get(4).getHomeValue());
        assertTrue(rows.get(4).isHighlighted());

        assertNull(ScheduleStatisticUtils.buildStatisticItems(statistic, gson.fromJson(MATCH, Match.class), null));
    }
}
