/*
 * A main-thread Handler that holds messages while paused and replays them on resume. Each
 * delivered message is passed to a PauseHandlerProcessor.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PauseHandler extends Handler {

    private final PauseHandlerProcessor processor;
    private final Queue<Message> pendingMessages = new ConcurrentLinkedQueue<>();
    private boolean paused;

    public PauseHandler(PauseHandlerProcessor pauseHandlerProcessor) {
        // Messages are always handled on the main thread.
        super(Looper.getMainLooper());
        this.processor = pauseHandlerProcessor;
    }

    private void deliverMessage(Message msg) {
        if (processor != null) {
            processor.processMessage(msg);
        } else {
            Log.d(PauseHandler.class.getName(), "Error processing handler message. MessageProcessor is null");
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // Queued copies are sent again through the looper, so they reach handleMessage later. If
        // the handler is paused again by then, they are queued once more.
        synchronized (pendingMessages) {
            while (pendingMessages.size() > 0) {
                sendMessage(pendingMessages.poll());
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (paused) {
            // A copy is kept because the looper recycles the original once handleMessage returns.
            Message cpoy = new Message();
            cpoy.copyFrom(msg);
            pendingMessages.offer(cpoy);
        } else {
            deliverMessage(msg);
        }
    }

    public interface PauseHandlerProcessor {
        void processMessage(Message msg);
    }
}
