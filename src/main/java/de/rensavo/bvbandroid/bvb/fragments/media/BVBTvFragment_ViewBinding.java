/*
 * Binds BVBTvFragment's login panel, login button and video container after the parent binding has
 * bound the shared list views. On unbind it clears them before the parent releases its own views.
 */
package de.rensavo.bvbandroid.bvb.fragments.media;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class BVBTvFragment_ViewBinding extends BaseVideoMediaFragment_ViewBinding {
  private BVBTvFragment target;

  @UiThread
  public BVBTvFragment_ViewBinding(BVBTvFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mLoginView = Utils.findRequiredView(source, R.id.bvbTVLoginView, "field 'mLoginView'");
    target.mLoginButton = Utils.findRequiredView(source, R.id.bvbTVLoginButton, "field 'mLoginButton'");
    target.mVideoContainer = Utils.findRequiredView(source, R.id.videosSwipeRefreshLayout, "field 'mVideoContainer'");
  }

  @Override
  public void unbind() {
    BVBTvFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginView = null;
    target.mLoginButton = null;
    target.mVideoContainer = null;

    super.unbind();
  }
}
