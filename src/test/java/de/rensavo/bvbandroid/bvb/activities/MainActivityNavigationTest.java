/*
 * Drives MainActivity under Robolectric against a StubServer that serves stubs/data on a free
 * port, after setUp has pointed the app's API clients at it and stored the privacy consent. Each
 * test launches through launch(), which records the controller so that tearDown can destroy it and
 * take its subscribers off the event bus. tearDown also clears the static live state, so a live
 * match from one test does not prompt in the next. The helpers wait by running the main looper
 * through AppStarter.settle until a condition holds, such as the home screen, a content fragment
 * type, or a drawer row bound to a view holder.
 */
package de.rensavo.bvbandroid.bvb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.adapter.navigation.NavigationDrawerAdapter;
import de.rensavo.bvbandroid.bvb.fragments.RadioFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.MatchCenterFragment;
import de.rensavo.bvbandroid.bvb.fragments.squad.SquadListFragment;
import de.rensavo.bvbandroid.bvb.notifications.FcmPreferences;
import de.rensavo.bvbandroid.bvb.utils.MatchDayIsLiveStateChangeUtil;
import de.rensavo.matchday.activities.CheckInActivity;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.SeasonTournament;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

/** MainActivity's navigation (drawer, intents of other screens), live-state prompt, push registration and daily alarm. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNavigationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller a test starts, destroyed in tearDown; a test that destroys one itself must
     * remove it from this list first.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() {
        // Port 0 picks a free port, which useServer then hands to the club API, the SDK and the
        // network check.
        server = StubServer.start(0, new File("stubs/data"));
        AppStarter.useServer(server.getPort());
        AppStarter.storeConsent();
    }

    @After
    public void tearDown() {
        started.forEach(controller -> controller.pause().stop().destroy()); // off the event bus for later tests
        // The live-state util is a singleton, so a live match set by one test would otherwise
        // still be live in the next.
        MatchDayIsLiveStateChangeUtil.getInstance().updateLiveState(false, null);
        server.stop();
    }

    private ActivityController<MainActivity> launch() {
        started.add(AppStarter.launch());
        return started.get(started.size() - 1);
    }

    private ActivityController<MainActivity> home() throws InterruptedException {
        ActivityController<MainActivity> controller = launch();
        // Allows 30 s because the splash and the first data load both come before the home screen.
        assertTrue("home screen shown", AppStarter.settle(() -> AppStarter.showsHome(controller.get()), 30_000));
        return controller;
    }

    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(de.bvb.android.R.id.contentContainer);
    }

    private static boolean shows(MainActivity activity, Class<?> type) throws InterruptedException {
        return AppStarter.settle(() -> type.isInstance(content(activity)), 10_000);
    }

    /** Taps the drawer row of this item id, as the user does with the drawer open. */
    private static void tapDrawerRow(MainActivity activity, int itemId) throws InterruptedException {
        RecyclerView list = activity.findViewById(de.bvb.android.R.id.navigationListView);
        NavigationDrawerAdapter adapter = (NavigationDrawerAdapter) list.getAdapter();
        // The adapter fills its rows only after data arrives, so this waits until the item id has
        // a non-negative position.
        assertTrue("drawer row " + itemId, AppStarter.settle(() -> adapter.indexOfItemId(itemId) >= 0, 10_000));
        int position = adapter.indexOfItemId(itemId);
        // A RecyclerView binds only rows near the screen; without the scroll and the wait,
        // findViewHolderForAdapterPosition returns null and the click below throws.
        list.scrollToPosition(position);
        AppStarter.settle(() -> list.findViewHolderForAdapterPosition(position) != null, 2_000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void drawerRowsOpenTheirSectionAndTheTournamentsMatchCenter() throws Exception {
        MainActivity activity = home().get();
        // Opens the drawer first so that its rows are laid out and tappable, as they are for the
        // user.
        activity.getDrawerLayout().openDrawer(Gravity.START);

        // Item id 12 must lead to the squad list, as the assertion after it requires.
        tapDrawerRow(activity, 12);
        assertTrue("squad shown", shows(activity, SquadListFragment.class));

        tapDrawerRow(activity, 2); // the Bundesliga row under the match center
        assertTrue("match center shown", shows(activity, MatchCenterFragment.class));
        // The header shows the name of the tournament whose row was tapped.
        assertEquals("Bundesliga", ((android.widget.TextView) activity.findViewById(de.bvb.android.R.id.navigationTitle)).getText().toString());
    }

    @Test
    public void aDestroyedScreensDrawerLeavesTheEventBus() throws Exception {
        ActivityController<MainActivity> controller = home();
        RecyclerView list = controller.get().findViewById(de.bvb.android.R.id.navigationListView);
        NavigationDrawerAdapter adapter = (NavigationDrawerAdapter) list.getAdapter();
        // Removed from started before being destroyed here, so that tearDown does not destroy it a
        // second time.
        started.remove(controller);
        controller.pause().stop().destroy();
        // Destroying the screen must unregister its drawer adapter from the default EventBus.
        assertFalse("drawer adapter still registered", EventBus.getDefault().isRegistered(adapter));
    }

    @Test
    public void intentsOfOtherScreensNavigate() throws Exception {
        ActivityController<MainActivity> controller = home();
        MainActivity activity = controller.get();

        // Each extra names its target differently: a drawer item id, a SeasonTournament for that
        // tournament's match center, or a navigate-to number.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("de.rensavo.bvbandroid.bvb.extraNavigationItemSelected", 12));
        assertTrue("squad shown", shows(activity, SquadListFragment.class));

        SeasonTournament cup = new SeasonTournament();
        cup.setTournamentId(2);
        cup.setSeasonId(2026);
        cup.setTournamentName("DFB-Pokal");
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("de.rensavo.bvbandroid.bvb.extraNavigationTournamentSelected", cup));
        assertTrue("match center shown", shows(activity, MatchCenterFragment.class));

        controller.newIntent(new Intent(app, MainActivity.class).putExtra("de.rensavo.bvbandroid.bvb.extraNavigateTo", 5));
        assertTrue("radio shown", shows(activity, RadioFragment.class));
        // After leaving the tournament, the header text must be empty rather than still showing
        // the cup.
        assertEquals("no cup header", "", ((android.widget.TextView) activity.findViewById(de.bvb.android.R.id.navigationTitle)).getText().toString());
    }

    @Test
    public void aLiveMatchPromptsTheCheckInUntilAnAudienceIsChosen() {
        UserPreferences preferences = new UserPreferences(app);
        preferences.setApplicationLanguage(Locale.GERMANY);
        MainActivity activity = launch().get();
        // Drains every activity that the launch started, so the next lookup sees only what the
        // live-state update triggers.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        Match match = new Match();
        match.id = 101;

        // With no audience stored for this match, the live update starts CheckInActivity; once
        // STADIUM is stored for the same match, a second update starts nothing.
        MatchDayIsLiveStateChangeUtil.getInstance().updateLiveState(true, match);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckInActivity.class.getName(), next.getComponent().getClassName());

        preferences.setAudience(UserPreferences.Audience.STADIUM, match);
        MatchDayIsLiveStateChangeUtil.getInstance().updateLiveState(true, match);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void afterTheSplashTheDeviceIsRegisteredWithItsTags() throws Exception {
        // Stores a token as though registration had already run, so the post-splash step sends
        // this token.
        FcmPreferences.create(app).setRegisterId("token-1"); // what the registration task stores
        home();

        URL devices = new URL("http://127.0.0.1:" + server.getPort() + "/api/notifications/devices.json");
        String[] posted = {""};
        // Reads back devices.json from the stub server until it contains the token. A failed read
        // fails the test at once instead of being retried.
        assertTrue("device posted", AppStarter.settle(() -> {
            try {
                posted[0] = new String(devices.openStream().readAllBytes(), StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return posted[0].contains("token-1");
        }, 10_000));
        // Spaces are stripped so JSON formatting does not matter; the three tags must appear in
        // exactly this order.
        assertTrue(posted[0], posted[0].replace(" ", "").contains(
                "\"tags\":[\"bvb_news\",\"bvb_match_goals\",\"bvb_match_highlights\"]"));
    }

    @Test
    public void theDailyAlarmRingsWithItsSoundAndIsArmedAgain() {
        // Both preferences are set before launch, so the activity arms the alarm when it starts.
        new UserPreferences(app).setApplicationLanguage(Locale.GERMANY);
        new UserPreferences(app).setAlarm1909Enabled(true);
        MainActivity activity = launch().get();

        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The armed alarm must fall at 19:09 local time, and later than now.
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(9, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // Firing only queues the broadcast; idling the main looper delivers it, so the receiver
        // can post notification 4.
        alarms.fireAlarm(alarm); // its broadcast reaches BvbTimeNotificationReceiver
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4);
        assertEquals("bvb_19_09", notification.getChannelId());
        Uri sound = notification.sound;
        // The sound Uri ends in a resource id, and its entry name shows which raw sound is
        // attached.
        assertEquals("bvb_1909_alarm", app.getResources().getResourceEntryName(Integer.parseInt(sound.getLastPathSegment())));
        assertTrue("armed again", alarms.peekNextScheduledAlarm() != null);
        // A trigger at 19:09:00.000 leaves remainder 0 mod 1000, while a time derived from the
        // current clock would usually keep its milliseconds.
        assertEquals("armed again for 19:09:00.000", 0, alarms.peekNextScheduledAlarm().getTriggerAtMs() % 1000);
    }
}
