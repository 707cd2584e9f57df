/*
 * Feeds one match through two item view models, with the row's second argument set to 1 and then
 * 2. It checks that team names appear either way and that the status text follows the match: start
 * time while upcoming, live while the live flag is set, and finished once it is past.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import de.bvb.android.R;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.rows.MatchDayItemRow;
import de.rensavo.matchday.adapter.MatchDayListListAdapterTest;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchDayItemViewModelTest {

    @Test
    public void namesAreShownForEveryTournamentAndStatusFollowsTheMatchState() {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the static club id that the shared match builder's rows are read against.
        RallaLorAPIClient.setClubId(2);
        Match match = MatchDayListListAdapterTest.match(1, new DateTime(2020, 5, 16, 15, 30), Match.EventStatus.UPCOMING_MATCH);

        MatchDayItemViewModel league = new MatchDayItemViewModel(context);
        league.events.onNext(new MatchDayItemRow(match, 1));
        assertEquals("Home 1", league.homeTeamName.getValue());
        assertEquals("Away 1", league.awayTeamName.getValue());
        // The upcoming match starts at 15:30, so the status is the start text built from hour 15
        // and minute 30.
        assertEquals(context.getString(R.string.md_starts_at, 15, 30), league.statusText.getValue());

        MatchDayItemViewModel cup = new MatchDayItemViewModel(context);
        cup.events.onNext(new MatchDayItemRow(match, 2));
        assertEquals("Home 1", cup.homeTeamName.getValue());
        assertEquals("Away 1", cup.awayTeamName.getValue());

        // The live flag decides the text even though the status is still UPCOMING_MATCH.
        match.live = true;
        cup.events.onNext(new MatchDayItemRow(match, 2));
        assertEquals(context.getString(R.string.md_live), cup.statusText.getValue());
        // The live flag is cleared first so that only the past status decides the finished text.
        match.live = false;
        match.eventStatus = Match.EventStatus.PAST_MATCH;
        cup.events.onNext(new MatchDayItemRow(match, 2));
        assertEquals(context.getString(R.string.md_finished), cup.statusText.getValue());
    }
}
