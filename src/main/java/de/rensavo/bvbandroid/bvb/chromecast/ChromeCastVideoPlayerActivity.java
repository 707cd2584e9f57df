/*
 * Decides on each creation where the video from the intent extra plays. With a connected Cast
 * session it sends the URL there as buffered MP4 with its title, opens ExpandedControlsActivity
 * and finishes. Otherwise it plays the URL in a VideoView and listens for a Cast connection, which
 * recreates the activity so that the session path runs. The menu supplies the Cast button, and
 * onDestroy removes the listener.
 */
package de.rensavo.bvbandroid.bvb.chromecast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;

import de.rallalor.core.api.models.network.media.Video;
import de.rallalor.core.logger.L;
import de.rensavo.bvbandroid.bvb.R;

/**
 * Plays a video: on the Cast device while a Cast session is connected (the expanded controller
 * then takes over), else on this device until a session started from the Cast button connects.
 */
public class ChromeCastVideoPlayerActivity extends AppCompatActivity {

    /**
     * Key under which createIntent stores the Serializable video that onCreate reads back.
     */
    private static final String EXTRA_VIDEO = "video";

    private CastContext castContext;
    // A session that connects later: onCreate runs again and takes its session branch.
    private final CastStateListener castStateListener = state -> {
        if (state == CastState.CONNECTED) {
            // recreate runs onDestroy, which removes this listener; the new onCreate adds it again
            // only if it plays locally.
            recreate();
        }
    };

    public static Intent createIntent(Context context, Video video) {
        return new Intent(context, ChromeCastVideoPlayerActivity.class).putExtra(EXTRA_VIDEO, video);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Video video = (Video) getIntent().getSerializableExtra(EXTRA_VIDEO);

        CastSession session = null;
        // Without Google Play services there is no Cast context; the video then plays here.
        try {
            // getSharedInstance can throw when Cast is unavailable; the catch then leaves
            // castContext null, so the listener calls below are skipped.
            castContext = CastContext.getSharedInstance(this);
            session = castContext.getSessionManager().getCurrentCastSession();
        } catch (Exception e) {
            L.errorStack("Cannot use CastContext", e);
        }
        if (session != null && session.isConnected()) {
            MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            metadata.putString(MediaMetadata.KEY_TITLE, video.getTitle());
            // The second argument starts playback on the receiver at once; the content type is
            // always video/mp4, whatever the URL serves.
            session.getRemoteMediaClient().load(new MediaInfo.Builder(video.getUrl())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("video/mp4")
                    .setMetadata(metadata)
                    .build(), true);
            startActivity(new Intent(this, ExpandedControlsActivity.class));
            // Finishing keeps Back from returning to this screen, which has no layout set on this
            // path.
            finish();
            return;
        }

        setContentView(R.layout.activity_chromecast_video_player);
        VideoView videoView = findViewById(R.id.chromeCastVideoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(video.getUrl()));
        videoView.start();
        // Only the local path registers the listener, so the session path never recreates.
        if (castContext != null) {
            castContext.addCastStateListener(castStateListener);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        // Binds the Cast button to the menu item; a connection made through it fires the listener
        // above.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (castContext != null) {
            castContext.removeCastStateListener(castStateListener);
        }
    }
}
