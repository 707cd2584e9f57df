/*
 * Copies the views of an inflated stream layout into the fragment's fields, and clears them again.
 * The constructor looks up four views by id under the source view: the swipe-to-refresh layout is
 * optional and the other three are required. unbind nulls the same fields and the stored target,
 * so a binding can be released only once.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;

public class AbstractStreamFragment_ViewBinding implements Unbinder {
  private AbstractStreamFragment target;

  @UiThread
  public AbstractStreamFragment_ViewBinding(AbstractStreamFragment target, View source) {
    this.target = target;

    // The optional lookup gives null when the layout has no view with this id, so the fragment
    // must allow this field to be null. A required lookup fails if its view is missing.
    target.mSwipeRefreshLayoutMaterial = Utils.findOptionalViewAsType(source, R.id.swipeToRefreshLayoutMaterial, "field 'mSwipeRefreshLayoutMaterial'", SwipeToRefreshView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTapToRefreshTextView = Utils.findRequiredViewAsType(source, R.id.tapToRefreshTextView, "field 'mTapToRefreshTextView'", TextView.class);
    target.mEmptyRecyclerViewText = Utils.findRequiredViewAsType(source, R.id.emptyRecyclerViewText, "field 'mEmptyRecyclerViewText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractStreamFragment target = this.target;
    // The target field also marks whether the binding is still live. A second unbind finds it null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayoutMaterial = null;
    target.mRecyclerView = null;
    target.mTapToRefreshTextView = null;
    target.mEmptyRecyclerViewText = null;
  }
}
