/*
 * Connects SocialNewsRecyclerFragment's two annotated view fields to the inflated layout. The
 * constructor finds each required view by id and casts it. unbind() nulls both fields and then
 * lets the base binding clear the fields of the superclass.
 */
package de.rensavo.bvbandroid.bvb.fragments.news;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;

public class SocialNewsRecyclerFragment_ViewBinding extends ContentFragment_ViewBinding {
  private SocialNewsRecyclerFragment target;

  @UiThread
  public SocialNewsRecyclerFragment_ViewBinding(SocialNewsRecyclerFragment target, View source) {
    // The base binding handles the fields declared in the fragment's superclass.
    super(target, source);

    this.target = target;

    // The lookup fails if the id is missing from the layout or the view has another type.
    target.mSocialNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.socialNewsRecyclerView, "field 'mSocialNewsRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.socialNewsSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeToRefreshView.class);
  }

  @Override
  public void unbind() {
    SocialNewsRecyclerFragment target = this.target;
    // target is cleared first, so a second unbind() throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mSocialNewsRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    super.unbind();
  }
}
