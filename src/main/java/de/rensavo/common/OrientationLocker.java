/*
 * Pins an activity to the screen orientation it shows now, and later releases it. lock reads the
 * current configuration orientation and the display rotation, then requests the matching fixed
 * orientation. unlock requests an unspecified orientation again. The locked flag makes a repeated
 * lock or unlock do nothing until the opposite call has run.
 */
package de.rensavo.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

/**
 * A class to lock the orientation of an activity so that the orientation is
 * not changed by the users display settings
 */
public class OrientationLocker {
  /**
   * May be null, in which case lock and unlock both do nothing.
   */
  private final Activity activity;
  /**
   * Starts false. Only lock sets it and only unlock clears it.
   */
  private boolean locked = false;

  public OrientationLocker(Activity activity) {
    this.activity = activity;
  }

  public boolean isLocked() {
    return locked;
  }

  /**
   * Lock the orientation so that reverse can't happen
   */
  public void lock() {

    // An early return here means a second lock keeps the first request and does not re-read the
    // rotation.
    if (isLocked() || activity == null) {
      return;
    }

    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    Configuration config = activity.getResources().getConfiguration();
    int rotation = windowManager.getDefaultDisplay().getRotation();

    locked = true;

    // Search for the natural position of the device
    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE && (
        rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) || config.orientation == Configuration.ORIENTATION_PORTRAIT
        && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)) {
      // This branch is taken when the device's natural orientation is landscape. Example: the
      // configuration says landscape at ROTATION_0, so the request is LANDSCAPE. The same device
      // at ROTATION_90 gets REVERSE_PORTRAIT.
      switch(rotation) {
        case Surface.ROTATION_0:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          break;
        case Surface.ROTATION_90:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
          break;
        case Surface.ROTATION_180:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
          break;
        case Surface.ROTATION_270:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          break;
      }
    }else {
      // This branch covers a natural portrait device. ROTATION_0 maps to PORTRAIT, ROTATION_90 to
      // LANDSCAPE, ROTATION_180 to REVERSE_PORTRAIT and ROTATION_270 to REVERSE_LANDSCAPE.
      switch(rotation) {
        case Surface.ROTATION_0:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          break;
        case Surface.ROTATION_90:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          break;
        case Surface.ROTATION_180:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
          break;
        case Surface.ROTATION_270:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
          break;
      }
    }

  }

  /**
   * Unlock the orientation so that the phone can decide the orientation again
   */
  public void unlock() {
    // The flag is cleared only after the unspecified orientation has been requested.
    if (isLocked() && activity != null) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      locked = false;
    }
  }
}
