/*
 * Hosts each statistics fragment in a bare AppCompatActivity whose API client points at a
 * StubServer. The test waits until the fragment's RecyclerView has rows, then reads one TextView
 * per row by binding view holders directly. setUp sets the endpoint and club id, resets the client
 * before the activity is built, and tearDown undoes both. All three fragments are added to the
 * same activity, one after another.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.rallalor.core.api.EndpointConfiguration;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rensavo.bvbandroid.bvb.R;
import stubserver.StubServer;

/** The season statistics tables load from the club API (the stand-in) and list their rows by rank. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentsTest {
    private StubServer server;
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start(0, new File("stubs/data"));
        // The base URL carries the port the server picked when started with port 0. The token and
        // Locale.GERMANY go into the same EndpointConfiguration.
        MatchDayAPIFactory.setEndpointConfiguration(new EndpointConfiguration("http://127.0.0.1:" + server.getPort() + "/api/", "token", Locale.GERMANY));
        RallaLorAPIClient.setClubId(2);
        // The reset comes after the endpoint and club id are set, so the instance created next
        // sees both settings.
        RallaLorAPIClient.resetInstance();
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is applied before setup, because AppCompatActivity needs an AppCompat theme
        // when it is created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy(); // its fragments are subscribed to the app's static refresh subject
        server.stop();
        // -1 replaces the club id 2 from setUp, and the following reset drops the instance built
        // with it.
        RallaLorAPIClient.setClubId(-1);
        RallaLorAPIClient.resetInstance();
    }

    private List<String> rows(Fragment fragment, int list, int name) throws InterruptedException {
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView recycler = fragment.getView().findViewById(list);
        // The wait lasts up to 10 seconds. Each round sleeps 20 ms and then idles the main looper,
        // so results posted back to the main thread are delivered. An adapter that stays empty
        // ends in the timeout assertion.
        long end = System.currentTimeMillis() + 10000;
        while (recycler.getAdapter() == null || recycler.getAdapter().getItemCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created and bound for every position directly, so each row is read
            // whether or not it was laid out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(name)).getText().toString());
        }
        return names;
    }

    @Test
    public void fairnessScorerAndGoalGetterTablesShowTheSeasonsRows() throws Exception {
        // Each fragment gets 1 and 2026. The fairness table expects Mainz before Dortmund, the
        // scorer table is checked only at its first row, and the goal getter table must match in
        // full.
        assertEquals(Arrays.asList("Mainz", "Dortmund"),
                rows(FairnessFragment.newInstance(1, 2026), R.id.fairnessList, R.id.fairnessListItemTeam));
        assertEquals("Spieler Eins", rows(ScorerFragment.newInstance(1, 2026), R.id.scorerList, R.id.scorerListItemPlayer).get(0));
        assertEquals(Arrays.asList("Spieler Eins", "Spieler Zwei"),
                rows(GoalgetterFragment.newInstance(1, 2026), R.id.goalgetterList, R.id.goalgetterListItemPlayer));
    }
}
