/*
 * Binds BaseVideoMediaFragment's video list and swipe refresh layout by id, failing at once if
 * either is missing or of the wrong type, and clears both on unbind. Subclass bindings call this
 * constructor first and run their own unbind steps before calling super.unbind.
 */
package de.rensavo.bvbandroid.bvb.fragments.media;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;

public class BaseVideoMediaFragment_ViewBinding extends ContentFragment_ViewBinding {
  private BaseVideoMediaFragment target;

  @UiThread
  public BaseVideoMediaFragment_ViewBinding(BaseVideoMediaFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mVideosList = Utils.findRequiredViewAsType(source, R.id.videosMediaList, "field 'mVideosList'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.videosSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeToRefreshView.class);
  }

  @Override
  public void unbind() {
    BaseVideoMediaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideosList = null;
    target.mSwipeRefreshLayout = null;

    super.unbind();
  }
}
