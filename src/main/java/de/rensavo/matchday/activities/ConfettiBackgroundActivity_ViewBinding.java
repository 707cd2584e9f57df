/*
 * Binds the optional video surface of a ConfettiBackgroundActivity and clears it on unbind.
 * Subclass bindings call this constructor first and this unbind last.
 */
package de.rensavo.matchday.activities;

import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;

public class ConfettiBackgroundActivity_ViewBinding implements Unbinder {
  private ConfettiBackgroundActivity activity;

  @UiThread
  public ConfettiBackgroundActivity_ViewBinding(ConfettiBackgroundActivity activity, View view) {
    this.activity = activity;

    // Optional, so the field stays null when the layout has no videoSurface, and
    // setupVideoBackground then skips the video.
    activity.mVideoSurface = Utils.findOptionalViewAsType(view, R.id.videoSurface, "field 'mVideoSurface'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfettiBackgroundActivity activity = this.activity;
    // Throws on a second unbind.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.activity = null;

    activity.mVideoSurface = null;
  }
}
