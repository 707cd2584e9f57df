/*
 * Exercises the match-day list adapter on rows built from plain model objects. It checks where
 * setMatchDayRows inserts date headers, that setRowsWithHeaders keeps rows exactly as given, which
 * position findNextUpcomingPosition picks, what a header row shows, and when the video button and
 * the live background appear. The public static team and match builders are also used by the view
 * model test. setUp points the API client at club 2 before each test.
 */
package de.rensavo.matchday.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Club;
import de.rallalor.core.api.models.network.Emblem;
import de.rallalor.core.api.models.network.Group;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.rows.MatchDayFooterRow;
import de.rallalor.core.api.models.rows.MatchDayHeaderRow;
import de.rallalor.core.api.models.rows.MatchDayItemRow;
import de.rallalor.core.api.models.rows.MatchDayRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchDayListListAdapterTest {

    /**
     * The Robolectric application, reassigned in setUp before every test.
     */
    private Context context;

    /**
     * Builds a team whose club and emblem are filled in, with an emblem URL made from the club id
     * so each club gets its own.
     */
    public static Team team(Team.Alignment alignment, int clubId, String name) {
        Team team = new Team();
        team.alignment = alignment;
        team.name = name;
        team.club = new Club();
        team.club.id = clubId;
        team.club.emblem = new Emblem();
        team.club.emblem.smallImageUrl = "https://img.example/" + clubId + ".png";
        return team;
    }

    /**
     * Home club id is 100 + id and away club id is 200 + id. For example, id 3 gives clubs 103 and
     * 203, named "Home 3" and "Away 3". The teams list is a mutable ArrayList, not the fixed-size
     * list from Arrays.asList.
     */
    public static Match match(int id, DateTime start, Match.EventStatus status) {
        Match match = new Match();
        match.id = id;
        match.startDateTime = start;
        match.eventStatus = status;
        match.timeQuality = Match.TimeQuality.DEFINITE;
        match.teams = new ArrayList<>(Arrays.asList(team(Team.Alignment.HOME, 100 + id, "Home " + id), team(Team.Alignment.AWAY, 200 + id, "Away " + id)));
        return match;
    }

    /**
     * Wraps each match in its own item row, with the same second argument 2 for every row and no
     * headers added.
     */
    private static List<MatchDayRow> items(Match... matches) {
        List<MatchDayRow> rows = new ArrayList<>();
        for (Match match : matches) {
            rows.add(new MatchDayItemRow(match, 2));
        }
        return rows;
    }

    /**
     * Creates a holder for the view type at that position under a throwaway parent, then binds it,
     * the way RecyclerView would.
     */
    private RecyclerView.ViewHolder bind(MatchDayListListAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The club id is static state on the API client, so it is set again before each test.
        RallaLorAPIClient.setClubId(2);
    }

    @Test
    public void scheduleGetsOneDateHeaderPerDayAndMatchDayRowsStayAsGiven() {
        DateTime day = new DateTime(2020, 5, 16, 15, 30);
        Match a = match(1, day, Match.EventStatus.PAST_MATCH);
        Match b = match(2, day.plusHours(3), Match.EventStatus.PAST_MATCH);
        Match c = match(3, day.plusDays(1), Match.EventStatus.UPCOMING_MATCH);
        MatchDayListListAdapter adapter = new MatchDayListListAdapter(context, ViewStyle.MATCH_CENTER_NO_HIGHLIGHT, false, null);

        adapter.setMatchDayRows(items(a, b, c));

        // a and b fall on the same day and share one header, while c's next day gets its own
        // header: header 0, a 1, b 2, header 3, c 4. That gives five rows for three matches.
        assertEquals(5, adapter.getItemCount());
        // getItem gives null for a header position and for position 5, one past the end.
        assertNull(adapter.getItem(0));
        assertSame(a, adapter.getItem(1));
        assertSame(b, adapter.getItem(2));
        assertNull(adapter.getItem(3));
        assertSame(c, adapter.getItem(4));
        assertNull(adapter.getItem(5));

        List<MatchDayRow> grouped = new ArrayList<>();
        grouped.add(new MatchDayHeaderRow(null, day, false, false));
        grouped.addAll(items(a));
        grouped.add(new MatchDayFooterRow());
        // These rows already contain their header and footer, so none are added: three rows give
        // view types 0, 1 and 2 in order.
        adapter.setRowsWithHeaders(grouped);

        assertEquals(3, adapter.getItemCount());
        assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1), adapter.getItemViewType(2)));
    }

    @Test
    public void nextUpcomingPositionIsTheHeaderOfTheFirstUnfinishedMatch() {
        DateTime day = new DateTime(2020, 5, 16, 15, 30);
        MatchDayListListAdapter adapter = new MatchDayListListAdapter(context, ViewStyle.MATCH_CENTER, false, null);
        // With no rows set, the result is position 0.
        assertEquals(0, adapter.findNextUpcomingPosition());

        Match past = match(1, day, Match.EventStatus.PAST_MATCH);
        Match next = match(2, day.plusDays(7), Match.EventStatus.UPCOMING_MATCH);
        adapter.setMatchDayRows(items(past, next, match(3, day.plusDays(14), Match.EventStatus.UPCOMING_MATCH)));
        // Each match is on its own day, so the rows are header 0, past 1, header 2, next 3. The
        // expected 2 is the header of the first upcoming match.
        assertEquals(2, adapter.findNextUpcomingPosition());

        Match live = match(4, day.plusHours(2), Match.EventStatus.PAST_MATCH);
        live.live = true;
        adapter.setMatchDayRows(items(past, live, next));
        // live starts two hours after past on the same day, so the rows are header 0, past 1, live
        // 2, header 3, next 4. The expected 2 is the live match's row, even though its status is
        // PAST_MATCH.
        assertEquals(2, adapter.findNextUpcomingPosition());

        adapter.setMatchDayRows(items(past, match(5, day.plusDays(1), Match.EventStatus.PAST_MATCH)));
        // Rows are header 0, past 1, header 2, match 5 at 3. With no unfinished match the expected
        // 3 equals the item count, one past the last row.
        assertEquals(3, adapter.findNextUpcomingPosition());
    }

    @Test
    public void headerShowsGroupNameElseDate() {
        Group group = new Group();
        group.name = "Gruppe F";
        DateTime day = new DateTime(2020, 5, 16, 15, 30);
        MatchDayListListAdapter adapter = new MatchDayListListAdapter(context, ViewStyle.MATCH_DAY, false, null);
        adapter.setRowsWithHeaders(Arrays.asList(new MatchDayHeaderRow(group, day, true, false), new MatchDayHeaderRow(null, day, false, false)));

        // A header with a group shows the group's name; one without a group shows its date in the
        // default date-time format.
        assertEquals("Gruppe F", ((TextView) bind(adapter, 0).itemView).getText().toString());
        assertEquals(de.rallalor.core.utils.DateUtils.getDefaultDateTimeFormat(context).format(day.toDate()),
                ((TextView) bind(adapter, 1).itemView).getText().toString());
    }

    @Test
    public void highlightButtonOnlyForMatchesWithVideoWhenEnabledAndLiveRowsMarkedInMatchCenter() {
        DateTime day = new DateTime(2020, 5, 16, 15, 30);
        Match withVideo = match(1, day, Match.EventStatus.PAST_MATCH);
        withVideo.videoId = 42L;
        Match live = match(2, day.plusDays(1), Match.EventStatus.CURRENTLY_LIVE);
        live.live = true;
        List<Long> selected = new ArrayList<>();

        // Highlighting is enabled here, and a tap on the video button hands the match's video id
        // to selected::add.
        MatchDayListListAdapter adapter = new MatchDayListListAdapter(context, ViewStyle.MATCH_CENTER, true, selected::add);
        adapter.setMatchDayRows(items(withVideo, live));
        // The two matches are on different days, so the rows are header 0, withVideo 1, header 2,
        // live 3.
        View videoRow = bind(adapter, 1).itemView;
        View button = videoRow.findViewById(R.id.matchDayListItemVideoButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The click passes the match's videoId of 42, exactly once.
        assertEquals(Arrays.asList(42L), selected);
        // The live match has no videoId, so its button is hidden even with highlighting enabled.
        assertEquals(View.GONE, bind(adapter, 3).itemView.findViewById(R.id.matchDayListItemVideoButton).getVisibility());
        // In MATCH_CENTER the live row gets the mikado yellow background, while the finished row's
        // color stays 0.
        assertEquals(context.getResources().getColor(R.color.mikado_yellow), ((ColorDrawable) bind(adapter, 3).itemView.getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) videoRow.getBackground()).getColor());

        // Both the style and the highlight flag are switched off together, so neither the video
        // button nor the live color appears.
        MatchDayListListAdapter disabled = new MatchDayListListAdapter(context, ViewStyle.MATCH_CENTER_NO_HIGHLIGHT, false, selected::add);
        disabled.setMatchDayRows(items(withVideo, live));
        assertEquals(View.GONE, bind(disabled, 1).itemView.findViewById(R.id.matchDayListItemVideoButton).getVisibility());
        assertEquals(0, ((ColorDrawable) bind(disabled, 3).itemView.getBackground()).getColor());
    }
}
