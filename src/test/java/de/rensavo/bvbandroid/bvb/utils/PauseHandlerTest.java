/*
 * PauseHandler is built with a callback that records msg.what. A message sent before pause is
 * delivered once the main looper idles. Messages sent while paused are held, and arrive after
 * resume in the order they were sent.
 */
package de.rensavo.bvbandroid.bvb.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screen's handler holds navigation messages while paused and replays them in order. */
@RunWith(RobolectricTestRunner.class)
public class PauseHandlerTest {

    @Test
    public void messagesWaitWhilePausedAndReplayInOrder() {
        List<Integer> handled = new ArrayList<>();
        // The handler is created on the Robolectric main thread, so idling the main looper
        // delivers its messages.
        PauseHandler handler = new PauseHandler(msg -> handled.add(msg.what));

        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        handler.pause();
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(3);
        // Even though the looper runs, messages 2 and 3 stay held while paused.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), handled);

        handler.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 2, 3), handled);
    }
}
