/*
 * Starts RadioService with an intent carrying a display text and the stream URL, after telling
 * ShadowMediaPlayer how that URL behaves. The first test follows the single action of the
 * foreground notification to stop playback. It then follows the single action of the notification
 * posted after stopping to play again, counting the players built along the way. The second test
 * makes the URL throw and expects the service to stop itself. The state is read from the static
 * RadioService.getState.
 */
package de.rensavo.bvbandroid.bvb.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** RadioService's notification actions and a stream that can't be opened. */
@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {
    /**
     * The URL is only a lookup key for ShadowMediaPlayer, and no network is used.
     */
    private static final String STREAM = "https://radio.example/live";

    private static ServiceController<RadioService> play() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioService.class)
                .putExtra("de.rallalor.core.service.TEXT", "A vs. B").putExtra("de.rallalor.core.service.STREAM", STREAM);
        // The service is created and sent its first start command with start id 1. Later commands
        // reuse the controller with ids 2 and 3.
        return Robolectric.buildService(RadioService.class, intent).create().startCommand(0, 1);
    }

    private static Notification.Action onlyAction(Notification notification) {
        // Fails unless the notification carries exactly one action.
        assertEquals(1, notification.actions.length);
        return notification.actions[0];
    }

    @Test
    public void theNotificationsStopActionStopsAndItsPlayActionPlaysAgain() {
        // The stream gets a duration of 60 000 ms and a preparation delay of 0, so it can be
        // prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer created is recorded, which shows whether the play action builds a new
        // one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ServiceController<RadioService> service = play();
        // Idling lets the queued preparation callbacks run before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification.Action stop = onlyAction(shadowOf(service.get()).getLastForegroundNotification());

        // The stop action's saved intent is delivered to the same service as start id 2.
        service.withIntent(shadowOf(stop.actionIntent).getSavedIntent()).startCommand(0, 2);

        assertEquals(RadioService.RadioState.STOPPED, RadioService.getState());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // After the foreground is stopped, the notification is read from NotificationManager under
        // this id. It must hold exactly one action, the PLAY intent.
        Notification stopped = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(19333);
        Intent play = shadowOf(onlyAction(stopped).actionIntent).getSavedIntent();
        assertEquals("de.rallalor.core.service.PLAY", play.getAction());

        service.withIntent(play).startCommand(0, 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Two players are expected, one from the first start and one from the replay, and the
        // second must be playing.
        assertTrue("a new player plays", players.size() == 2 && players.get(1).isPlaying());
    }

    @Test
    public void aStreamThatCantBeOpenedStopsTheService() {
        // setDataSource for this URL throws the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM), new IOException("unreachable"));

        ServiceController<RadioService> service = play();

        // This is read without idling, so the stop must happen inside the start command itself.
        assertEquals(RadioService.RadioState.STOPPED, RadioService.getState());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
