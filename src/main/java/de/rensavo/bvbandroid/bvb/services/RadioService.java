/*
 * Plays an internet radio stream as a started service and shows a media-style notification for it.
 * onStartCommand reads the stream URL and an optional subtitle from extras. startPlayback builds a
 * MediaPlayer that prepares asynchronously, and onPrepared starts it once audio focus is granted.
 * Later commands, including the play/pause action on the notification, go through handleIntent.
 * The playback state is held in a static field, next to the static listener registry, so callers
 * can read or observe it without binding. Completion, errors and loss of audio focus all end in
 * stopService, which releases the player and the Wi-Fi lock and stops the service.
 */
package de.rensavo.bvbandroid.bvb.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.utils.NotificationUtil;
import de.rallalor.core.utils.DeviceUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RadioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * Called synchronously from setState with the new state; listeners are registered statically
     * rather than per instance.
     */
    public static interface OnStateChangeListener {
        public void onStateChanged(RadioState state);
    }

    /**
     * ERROR set by onError is overwritten with STOPPED by stopService right after, so listeners
     * see both states in turn.
     */
    public static enum RadioState {
        PLAYING,
        STOPPED,
        ERROR
    }

    /**
     * Used as the notification's content text; it is replaced only when a start command carries
     * the TEXT extra.
     */
    private String subtitle = "";
    /**
     * Kept so the notification's Play action can carry the stream back after Stop has released the
     * player.
     */
    private String streamUrl;
    /**
     * Large icon of the notification; it is decoded only when media sessions are supported and
     * stays null otherwise.
     */
    private Bitmap artwork;

    private AudioManager audioManager;

    /**
     * Some paths assign this field directly, without notifying listeners; only setState notifies
     * them.
     */
    private static RadioState state = RadioState.STOPPED;
    /**
     * Weak references let listeners be collected without unregistering. Cleared entries stay in
     * the list and are skipped. The list is created on the first add.
     */
    private static ArrayList<WeakReference<OnStateChangeListener>> listeners;
    private final IBinder binder = new LocalBinder();
    private MediaPlayer mediaPlayer;
    private WifiManager.WifiLock wifiLock;

    private MediaSessionCompat mediaSession;
    private MediaControllerCompat.TransportControls transportControls;

    /**
     * Adding the same listener twice stores two entries, so it is notified twice and needs two
     * removals.
     */
    public static void addOnStateChangeListener(@NonNull OnStateChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * The state argument picks the title, and ERROR also replaces the subtitle with an unavailable
     * message. The media style and the action are applied only from Lollipop up.
     */
    private Notification buildNotification(NotificationCompat.Action action, RadioState state) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationUtil.Channel.RADIO.id);

        builder.setContentIntent(createContentIntent());
        builder.setLargeIcon(artwork);
        builder.setContentText(subtitle);
        builder.setShowWhen(false);
        builder.setSmallIcon(R.drawable.ic_bvb_logo_notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.addAction(action);
            androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
            // Index 0 is the single play/pause action added above, and it stays visible in the
            // collapsed notification.
            style.setShowActionsInCompactView(0);
            // Needs mediaSession, which startPlayback creates only when
            // DeviceUtils.supportsMediaSession() is true.
            style.setMediaSession(mediaSession.getSessionToken());
            builder.setStyle(style);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NotificationUtil.Channel.RADIO.id);
        }

        switch (state) {
            case PLAYING:
            case STOPPED:
                builder.setContentTitle(getResources().getString(R.string.netradio_fragment_title));
                break;
            case ERROR:
                builder.setContentTitle(getResources().getString(R.string.netradio_unavailable_title));
                builder.setContentText(getResources().getString(R.string.netradio_unavailable_message));
                break;
        }

        return builder.build();
    }

    @RequiresApi
    private NotificationCompat.Action createAction(int drawableRes, String action) {
        ComponentName serviceName = new ComponentName(RadioService.this, RadioService.class);
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        // Play carries the stream, so that it starts a new player after Stop released the old one.
        if (action.equals("de.rallalor.core.service.PLAY"))
            intent.putExtra("de.rallalor.core.service.STREAM", streamUrl);

        // Both actions share request code 1, but their intents differ by action string, so Play
        // and Stop get separate PendingIntents. FLAG_CANCEL_CURRENT replaces an earlier one with
        // the same action, so the current stream extra is used.
        PendingIntent intentAction = PendingIntent.getService(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Action.Builder actionBuilder = new NotificationCompat.Action.Builder(drawableRes, action, intentAction);
        return actionBuilder.build();
    }

    @RequiresApi
    private NotificationCompat.Action createPlayPauseAction() {
        // Offers the opposite control: pause while playing, play while stopped. ERROR yields no
        // action.
        switch (state) {
            case PLAYING:
                return createAction(R.drawable.ic_pause_black_24dp, "de.rallalor.core.service.STOPPED");
            case STOPPED:
                return createAction(R.drawable.ic_play_arrow_black_24dp, "de.rallalor.core.service.PLAY");
            default:
                return null;
        }
    }

    public static RadioState getState() {
        return state;
    }

    /**
     * Reached only when startPlayback found an existing player or got no stream, so a fresh start
     * never runs these commands.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null)
            return;

        String action = intent.getAction();

        if (action.equalsIgnoreCase("de.rallalor.core.service.PLAY")) {
            setState(RadioState.PLAYING);
            transportControls.play();
            if (mediaPlayer != null)
                mediaPlayer.start();
        } else if (action.equalsIgnoreCase("de.rallalor.core.service.STOPPED")) {
            setState(RadioState.STOPPED);
            // setState comes first, so listeners hear STOPPED; stopPlayback on its own only
            // assigns the field.
            stopPlayback();
        }
    }

    /**
     * Assigns STOPPED without notifying listeners. It is called from onDestroy and, unlike
     * stopPlayback, also drops the Wi-Fi lock.
     */
    private void releasePlayer() {
        state = RadioState.STOPPED;

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Focus is abandoned only when a player existed, which pairs it with the request made
            // in onPrepared.
            audioManager.abandonAudioFocus(this);
        }

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    public static void removeOnStateChangeListener(@NonNull OnStateChangeListener listener) {
        if (listeners == null || listeners.size() == 0)
            return;

        // Matches by the referenced object and returns right after removing, so the loop never
        // goes on over the changed list. Only the first match is removed.
        for (WeakReference<OnStateChangeListener> listenerRef : listeners)
            if (listener.equals(listenerRef.get())) {
                listeners.remove(listenerRef);
                return;
            }
    }

    protected static void setState(RadioState newState) {
        state = newState;

        if (listeners != null)
            for (WeakReference<OnStateChangeListener> listener : listeners)
                if (listener.get() != null)
                    listener.get().onStateChanged(state);
    }

    /**
     * Returns true when nothing is started, either because the URL is empty or because a player
     * already exists, and onStartCommand then treats the intent as a command. Example: a first
     * start with a URL returns false, while the notification's Stop intent, which has no stream,
     * returns true. A failed setup also returns false.
     */
    private boolean startPlayback(String streamUrl) {
        if (TextUtils.isEmpty(streamUrl) || mediaPlayer != null)
            return true;
        this.streamUrl = streamUrl;

        try {
            // Set before the player is made, so that a failed setDataSource can release it and the
            // stop notification can be built.
            audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);

            if (DeviceUtils.supportsMediaSession()) {
                if (mediaSession != null)
                    mediaSession.release();
                // An earlier session is released first so that only one stays active; the new one
                // supplies the token for the notification's media style.
                mediaSession = new MediaSessionCompat(this, "NETRADIO_NATIV");
                mediaSession.setActive(true);
                mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
                transportControls = mediaSession.getController().getTransportControls();
                artwork = BitmapFactory.decodeResource(getResources(), R.drawable.bvb_radio_artwork);
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(streamUrl);
            // A partial wake lock keeps the CPU running for playback while the screen is off.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            // Returns at once. Playback starts in onPrepared, and failures during preparation
            // arrive through onError.
            mediaPlayer.prepareAsync();

            // Make sure we can be online even when the screen is off.
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // An earlier lock is released before a new one is created, so repeated starts do not
            // leave locks held.
            if (wifiLock != null && wifiLock.isHeld())
                wifiLock.release();
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, RadioService.class.getSimpleName());
            wifiLock.acquire();

            // PLAYING is reported here, before preparation has finished.
            setState(RadioState.PLAYING);

            return false;
        } catch (IOException e) {
            // An IOException from setDataSource tears down what was built and stops the service.
            // The false return keeps onStartCommand from running the intent as a command.
            stopService();
            return false;
        }
    }

    /**
     * Releases only the player; the service, the Wi-Fi lock and the media session stay, so Play
     * from the notification can start again.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            audioManager.abandonAudioFocus(this);
        }

        state = RadioState.STOPPED;
    }

    private void stopService() {
        stopPlayback();

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        setState(RadioState.STOPPED);
        // setState runs before stopSelf, so listeners hear STOPPED even though stopPlayback
        // already set it silently.
        stopSelf();
    }

    public PendingIntent createContentIntent() {
        Intent intentOpenBVBApp = new Intent(this, MainActivity.class);
        intentOpenBVBApp.putExtra("de.rensavo.bvbandroid.bvb.extraNavigateTo", 5);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // each time the notification is built.
        return PendingIntent.getActivity(this, 0, intentOpenBVBApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // Focus change events.
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Permanent and transient loss both end the service. Other focus changes, such as
        // regaining focus or a loss that allows ducking, are ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                stopService();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                stopService();
                break;
        }
    }

    // Binding.
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Has no methods, so a bound client gets nothing from the service through it.
     */
    public class LocalBinder extends android.os.Binder {
    }

    // Media Player events.
    @Override
    public void onCompletion(MediaPlayer player) {
        stopService();
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        if (mediaSession != null)
            mediaSession.release();
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer player, int i, int i2) {
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion as
        // well.
        setState(RadioService.RadioState.ERROR);
        stopService();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Focus is requested only once the stream is ready. If it is refused, the player is not
        // started, while state still reads PLAYING.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            player.start();
    }

    // Service.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent goes to the default handling, and no player, state or notification is
        // touched.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // true means no new player was made, so the intent is then handled as a play or stop
        // command.
        boolean exists = startPlayback(intent.getStringExtra("de.rallalor.core.service.STREAM"));

        if (intent.hasExtra("de.rallalor.core.service.TEXT")) {
            subtitle = intent.getStringExtra("de.rallalor.core.service.TEXT");
        }

        if (exists) {
            handleIntent(intent);
        }

        NotificationCompat.Action action = null;
        if (Build.VERSION.SDK_INT >= 21) {
            action = createPlayPauseAction();
        }

        Notification notification = buildNotification(action, state);

        // The service is in the foreground only while playing. Otherwise the notification with the
        // same id 19333 is updated in place, and stopForeground(false) leaves it visible.
        if (state == RadioState.PLAYING) {
            startForeground(19333, notification);
        } else {
            NotificationManagerCompat.from(this).notify(19333, notification);
            stopForeground(false);
        }

        // After being killed, the service is not restarted by the system.
        return START_NOT_STICKY;
    }
}
