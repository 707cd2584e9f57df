/*
 * Feeds RemoteMessage objects straight into FcmService.onMessageReceived and inspects the shadow
 * NotificationManager: which ids get posted, their channels, their tap intents, and the screen a
 * tap leads to. push builds a message from title, message and an optional "u" entry holding the
 * JSON envelope. awaitNotification polls for an id, and open fires the content intent and builds
 * MainActivity from the intent that was started. Whether a push shows depends on FcmPreferences
 * and UserPreferences written before it is sent, and on earlier pushes with the same content.
 */
package de.rensavo.bvbandroid.bvb.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.quasatia.sdk.service.QuasatiaService;

import de.rensavo.bvbandroid.bvb.activities.AppStarter;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.fragments.NewsDetailsFragment;
import de.rensavo.bvbandroid.bvb.fragments.TopNewsFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.MatchCenterFragment;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.models.network.Match;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Pushes handed to FcmService as FCM does, ending in NotificationUtil's notification and its tap. */
@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {
    /**
     * The envelope for a goal in match 101. The tests derive the others by string replacement:
     * "goals" to "highlights" gives the bvb_match_highlights tag, and "101" to "999" gives a match
     * id outside the schedule.
     */
    private static final String GOAL = "{\"tag\":\"bvb_match_goals\",\"data\":{\"tournament_id\":1,\"season_id\":2026,\"match_id\":101}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    /**
     * Every MainActivity built by open is kept here, so tearDown can take each one down.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(0, new File("stubs/data"));
        AppStarter.useServer(server.getPort());
        AppStarter.storeConsent();
    }

    @After
    public void tearDown() {
        started.forEach(controller -> controller.pause().stop().destroy()); // off the event bus for later tests
        server.stop();
    }

    private void push(String title, String message, String envelope) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("fcm").addData("title", title).addData("message", message);
        // A null envelope leaves out the "u" key entirely, rather than storing an empty value.
        if (envelope != null) {
            builder.addData("u", envelope);
        }
        // A new service instance handles every push. Anything that has to carry over between
        // pushes, such as the repeat check in the settings test, therefore lives outside that
        // instance.
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(builder.build());
    }

    private Notification awaitNotification(int id) throws InterruptedException {
        // Polls for up to 10 seconds and then returns the notification currently posted under that
        // id.
        assertTrue("notification " + id, AppStarter.settle(() -> shadowOf(manager).getNotification(id) != null, 10_000));
        return shadowOf(manager).getNotification(id);
    }

    /** Taps the notification: its broadcast reaches NotificationActionReceiver, which starts MainActivity. */
    private Fragment open(Notification notification) throws Exception {
        // Sending the PendingIntent queues its broadcast, and idling the main looper delivers it
        // before the started activity is read.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        started.add(Robolectric.buildActivity(MainActivity.class, start).setup());
        // Each test calls open once at most, so index 0 is the activity just built.
        MainActivity activity = started.get(0).get();
        // The condition is always false, so this just waits 500 ms for the content fragment to be
        // placed.
        AppStarter.settle(() -> false, 500);
        return activity.getSupportFragmentManager().findFragmentById(de.bvb.android.R.id.contentContainer);
    }

    @Test
    public void newsPushShowsTheLoadedNewsAndItsTapOpensIt() throws Exception {
        push("Eilmeldung", "Sieg gegen Bremen", "{\"tag\":\"bvb_news\",\"data\":{\"news_id\":1}}");

        // The news push is expected under id 1 on the bvb_news channel, with the push title as the
        // notification title.
        Notification notification = awaitNotification(1);
        assertEquals("bvb_news", notification.getChannelId());
        assertEquals("Eilmeldung", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        push("Highlight", "1:0", GOAL.replace("goals", "highlights")); // a second notification leaves the first one's tap
        awaitNotification(2);
        Fragment shown = open(notification);
        // The fragment's toString becomes the failure message, so a wrong screen is named.
        assertTrue(String.valueOf(shown), shown instanceof NewsDetailsFragment);
    }

    @Test
    public void goalPushShowsOnlyWhileHighlightsAreOffAndOpensTheMatchCenter() throws Exception {
        push("Tor 1", "1:0", GOAL); // goals and highlights both on: the highlights push tells it
        // This is checked at once, without settle.
        assertNull(shadowOf(manager).getNotification(2));

        // With highlights off, the goal push itself is expected under id 2 on bvb_goal_alert.
        FcmPreferences.create(app).setEnabled(PushSetting.MATCH_HIGHLIGHTS_ENABLED, false);
        push("Tor 2", "2:0", GOAL);
        Notification notification = awaitNotification(2);
        assertEquals("bvb_goal_alert", notification.getChannelId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The saved tap intent has to carry the Match with id 101 and the tournament name
        // "Bundesliga", taken from the schedule the server provides.
        assertEquals(101, ((Match) tap.getSerializableExtra("de.rensavo.bvbandroid.bvb.extraMatch")).id);
        assertEquals("Bundesliga", tap.getStringExtra("de.rensavo.bvbandroid.bvb.extraTournamentName"));
        Fragment shown = open(notification);
        assertTrue(String.valueOf(shown), shown instanceof MatchCenterFragment);
    }

    @Test
    public void aGoalPushForAMatchMissingFromTheScheduleStillShowsThePlainNotification() throws Exception {
        FcmPreferences.create(app).setEnabled(PushSetting.MATCH_HIGHLIGHTS_ENABLED, false);
        // Match 999 is not in the schedule. The push still shows, under id 1 and with its own
        // title, rather than under id 2.
        push("Tor", "1:0", GOAL.replace("101", "999"));
        Notification notification = awaitNotification(1); // the plain one, without the match to open
        assertEquals("bvb_goal_alert", notification.getChannelId());
        assertEquals("Tor", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void settingsAudienceAndRepeatsDecideWhichPushesShow() throws Exception {
        FcmPreferences.create(app).setEnabled(PushSetting.NEWS_ENABLED, false);
        // News is switched off, and its data is an empty array.
        push("News aus", "x", "{\"tag\":\"bvb_news_breaking\",\"data\":[]}");
        push("Stadion 1", "x", "{\"tag\":\"bvb_matchday_stadium\"}"); // no audience chosen
        push("Ohne Daten", "x", null);
        // None of the three pushes above may post anything: news is disabled, no audience is set
        // for the stadium tag, and the last push has no envelope.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // Choosing the STADIUM audience makes the same stadium tag show, on the bvb_matchday
        // channel under id 1, and its tap lands on TopNewsFragment.
        new UserPreferences(app).setAudience(UserPreferences.Audience.STADIUM, new Match());
        push("Stadion 2", "Einlass ab 13 Uhr", "{\"tag\":\"bvb_matchday_stadium\"}");
        assertEquals("bvb_matchday", shadowOf(manager).getNotification(1).getChannelId());
        assertTrue("home under a match-day tap", open(shadowOf(manager).getNotification(1)) instanceof TopNewsFragment);

        // cancelAll empties the manager, so the repeat is judged on its own. Identical title,
        // message and envelope must not post again.
        manager.cancelAll();
        push("Stadion 2", "Einlass ab 13 Uhr", "{\"tag\":\"bvb_matchday_stadium\"}"); // a repeat
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void sdkMessagesGoToTheSdkInsteadOfTheAppsNotifications() {
        // A message carrying pressageId and no app fields goes to the SDK.
        Robolectric.buildService(FcmService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("fcm").addData("pressageId", "welcome-1").build());

        // It has to start a service with QuasatiaService.ACTION_RECEIVE, and no notification may
        // be posted.
        assertEquals(QuasatiaService.ACTION_RECEIVE, shadowOf(app).getNextStartedService().getAction());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
