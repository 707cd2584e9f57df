/*
 * Connects SocialNewsFragment's annotated fields to the views of an inflated layout. The
 * constructor finds each required view by id, casts it and stores it in the fragment. unbind()
 * nulls those fields and lets the base binding clear the fields of the superclass.
 */
package de.rensavo.bvbandroid.bvb.fragments.news;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;

public class SocialNewsFragment_ViewBinding extends ContentFragment_ViewBinding {
  private SocialNewsFragment target;

  @UiThread
  public SocialNewsFragment_ViewBinding(SocialNewsFragment target, View source) {
    // The base binding handles the fields declared in the fragment's superclass.
    super(target, source);

    this.target = target;

    // The lookup fails if the id is missing from the layout or the view has another type.
    target.mSocialNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.socialNewsListView, "field 'mSocialNewsRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.socialNewsSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mContentFrameLayout = Utils.findRequiredViewAsType(source, R.id.contentFrameLayout, "field 'mContentFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SocialNewsFragment target = this.target;
    // target is cleared first, so a second unbind() throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mSocialNewsRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mContentFrameLayout = null;

    super.unbind();
  }
}
