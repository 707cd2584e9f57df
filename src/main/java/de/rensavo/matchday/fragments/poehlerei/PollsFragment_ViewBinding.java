/*
 * Fills the four view fields of PollsFragment from the inflated layout by id, and nulls them on
 * unbind, which PollsFragment calls from onDestroyView.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;

public class PollsFragment_ViewBinding implements Unbinder {
  private PollsFragment target;

  @UiThread
  public PollsFragment_ViewBinding(PollsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so after construction
    // none of the four fields is null.
    target.mSwipeRefreshLayoutMaterial = Utils.findRequiredViewAsType(source, R.id.swipeToRefreshLayoutMaterial, "field 'mSwipeRefreshLayoutMaterial'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTapToRefreshTextView = Utils.findRequiredViewAsType(source, R.id.tapToRefreshTextView, "field 'mTapToRefreshTextView'", TextView.class);
    target.mEmptyRecyclerViewText = Utils.findRequiredViewAsType(source, R.id.emptyRecyclerViewText, "field 'mEmptyRecyclerViewText'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PollsFragment target = this.target;
    // target is cleared before the fields, so any second unbind call throws rather than clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayoutMaterial = null;
    target.mRecyclerView = null;
    target.mTapToRefreshTextView = null;
    target.mEmptyRecyclerViewText = null;
  }
}
