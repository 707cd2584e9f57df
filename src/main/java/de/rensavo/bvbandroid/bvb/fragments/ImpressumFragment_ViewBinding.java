/*
 * Binds ImpressumFragment's progress bar and list by id and type after the base binding, and
 * unbind clears them before the base fields. A missing or mistyped view makes the constructor
 * fail, and a second unbind throws IllegalStateException since target is already null.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class ImpressumFragment_ViewBinding extends ContentFragment_ViewBinding {
  private ImpressumFragment target;

  @UiThread
  public ImpressumFragment_ViewBinding(ImpressumFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.impressumProgress, "field 'mProgressView'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.impressumList, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ImpressumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mProgressView = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
