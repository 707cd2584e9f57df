/*
 * Base activity that loops a video behind its content on screens wider than 480 pixels, and hides
 * the video surface on narrower ones. onPostCreate creates the player, the SurfaceHolder callbacks
 * start it when the surface appears and pause it when the surface goes away, and onDestroy
 * releases it. It also wraps the base context in the user's chosen app language.
 */
package de.rensavo.matchday.activities;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.LocaleContextWrapper;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.rx.RxAppCompatActivity;

/**
 * An activity with a looping video background
 */
public abstract class ConfettiBackgroundActivity extends RxAppCompatActivity implements SurfaceHolder.Callback {

  /**
   * Nullable, so a layout without videoSurface leaves this null and no video is set up.
   */
  @BindView(R.id.videoSurface)
  @Nullable
  SurfaceView mVideoSurface;

  /**
   * Created only on wide screens when a surface exists. It becomes null again after
   * resetVideoBackground.
   */
  private MediaPlayer mediaPlayer;

  private int getScreenWidth() {
    // Width in pixels for the current display metrics, so it changes with orientation.
    return getResources().getDisplayMetrics().widthPixels;
  }

  @Override
  protected Context wrapContext(Context context) {
    // Every context this activity uses carries the language stored in UserPreferences.
    return LocaleContextWrapper.wrap(context, new UserPreferences(context).getApplicationLanguage());
  }

  /**
   * Reset video background
   */
  protected void resetVideoBackground() {
    // On narrow screens the surface is only made visible again. On wider screens the player is
    // stopped, released and set to null, so a later setup creates a fresh one.
    if (getScreenWidth() <= 480) {
      if (mVideoSurface != null) {
        mVideoSurface.setVisibility(View.VISIBLE);
      }
    } else {
      if (mediaPlayer != null) {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
      }
    }
  }

  /**
   * Setup video as background
   */
  protected void setupVideoBackground() {
    if (mVideoSurface == null) {
      return;
    }

    if (getScreenWidth() <= 480) {
      mVideoSurface.setVisibility(View.GONE);
    } else {
      // An existing player is reused. MediaPlayer.create returns null on failure, and then no
      // callback is registered and the surface stays blank.
      if (mediaPlayer == null) {
        this.mediaPlayer = MediaPlayer.create(this, R.raw.feiertag_intro_loop);
        if (mediaPlayer != null) {
          mediaPlayer.setLooping(true);
          // surfaceCreated later attaches this player to the surface and starts it.
          mVideoSurface.getHolder().addCallback(this);
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The player is released after super.onDestroy has run.
    resetVideoBackground();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // onPostCreate runs after onCreate, where subclasses set the content view and bind
    // mVideoSurface.
    setupVideoBackground();
  }

  @Override
  protected void onResume() {
    super.onResume();
    GoogleTracker.createTrackingMap(this.getApplicationContext(), BVBTrackingMap.class).showHolidaySplash();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // The display is attached before start so that frames go to this surface.
    mediaPlayer.setDisplay(holder);
    mediaPlayer.start();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Pausing keeps the playback position. The null check covers a player that was already
    // released or never created.
    if (mediaPlayer != null) {
      mediaPlayer.setDisplay(holder);
      mediaPlayer.pause();
    }
  }
}
