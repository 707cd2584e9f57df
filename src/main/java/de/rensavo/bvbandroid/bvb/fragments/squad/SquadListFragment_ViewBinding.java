/*
 * Finds the content frame, the grid and the loading view in the inflated layout by id and assigns
 * them to the fragment's fields, failing if any is missing or of the wrong type. unbind clears all
 * three and may run only once; the superclass binding is released last.
 */
package de.rensavo.bvbandroid.bvb.fragments.squad;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;
import de.rensavo.bvbandroid.bvb.views.LoadingView;

public class SquadListFragment_ViewBinding extends ContentFragment_ViewBinding {
  private SquadListFragment target;

  @UiThread
  public SquadListFragment_ViewBinding(SquadListFragment target, View source) {
    super(target, source);
    this.target = target;
    target.mContentFrameLayout = Utils.findRequiredViewAsType(source, R.id.contentFrameLayout, "field 'mContentFrameLayout'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.squadListView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.squadLoadingView, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    SquadListFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call throws before touching the fragment.
    this.target = null;
    target.mContentFrameLayout = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    super.unbind();
  }
}
