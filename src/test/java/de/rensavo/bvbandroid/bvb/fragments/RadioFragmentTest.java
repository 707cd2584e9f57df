/*
 * Launches the full MainActivity against a StubServer, opens drawer item 9 and waits for the next
 * match's title, then follows the radio button's start intent into a RadioService built by hand.
 * Robolectric records started services without running them, so the test reads the intent from
 * ShadowApplication and builds the service from it. Before that it registers media info for the
 * stream address so ShadowMediaPlayer can prepare it. The second click is checked as a stop
 * request, after which the service is destroyed by hand and its static state read.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.AppStarter;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.services.RadioService;
import stubserver.StubServer;

/** The net radio from the drawer: the next match, and its button playing and stopping the stream through RadioService. */
@RunWith(RobolectricTestRunner.class)
public class RadioFragmentTest {
    private StubServer server;

    @After
    public void tearDown() {
        AppStarter.finish();
        server.stop();
    }

    @Test
    public void theButtonPlaysTheNextMatchsStreamAndStopsIt() throws Exception {
        server = StubServer.start(0, new File("stubs/data"));
        AppStarter.useServer(server.getPort());
        AppStarter.storeConsent();
        MainActivity activity = AppStarter.launch().get();
        // Home may take up to 30 000 ms to appear; the match title then gets up to 10 000 ms after
        // the drawer selection.
        assertTrue("home", AppStarter.settle(() -> AppStarter.showsHome(activity), 30_000));
        activity.onItemSelected(9);
        assertTrue("next match shown", AppStarter.settle(
                () -> AppStarter.visibleTexts(activity.getWindow().getDecorView()).contains("Mainz vs. Dortmund"), 10_000));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        activity.findViewById(R.id.radioControl).performClick();
        // getNextStartedService hands back the intent the click passed to startService, which
        // carries the match text and the stream address read below.
        Intent start = app.getNextStartedService();
        assertEquals("Mainz vs. Dortmund", start.getStringExtra("de.rallalor.core.service.TEXT"));
        String stream = start.getStringExtra("de.rallalor.core.service.STREAM");
        // ShadowMediaPlayer has nothing to play for an unregistered data source; this info gives
        // the stream a 60 000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The service is created from the very intent the button sent, with start flags 0 and
        // start id 1.
        ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, start).create().startCommand(0, 1);
        AppStarter.settle(() -> true, 250);

        // The state is read statically from RadioService, not from the built instance.
        assertEquals(RadioService.RadioState.PLAYING, RadioService.getState());
        Notification playing = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Mainz vs. Dortmund", playing.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull("prepared stream asked for audio focus", shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(AudioManager.class)).getLastAudioFocusRequest());
        // The button reports playing through its drawable state, so the custom state attribute
        // must be among the current states.
        assertTrue("button shows playing", Arrays.stream(activity.findViewById(R.id.radioControl).getDrawableState())
                .anyMatch(state -> state == R.attr.state_playing));

        activity.findViewById(R.id.radioControl).performClick();
        // The second click must ask to stop RadioService; the shadow only records that request,
        // hence the explicit destroy before checking the state.
        assertEquals(RadioService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(RadioService.RadioState.STOPPED, RadioService.getState());
    }
}
