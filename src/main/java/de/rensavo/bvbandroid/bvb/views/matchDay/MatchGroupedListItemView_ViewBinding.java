/*
 * Assigns MatchGroupedListItemView's group-name text view from the view tree and clears it on
 * unbind.
 */
package de.rensavo.bvbandroid.bvb.views.matchDay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class MatchGroupedListItemView_ViewBinding implements Unbinder {
  private MatchGroupedListItemView target;

  @UiThread
  public MatchGroupedListItemView_ViewBinding(MatchGroupedListItemView target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is missing from source or the view there is
    // not a TextView.
    target.mGroupNameView = Utils.findRequiredViewAsType(source, R.id.matchGroupedListItemGroupName, "field 'mGroupNameView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchGroupedListItemView target = this.target;
    // Unbinding is one-shot: a repeated call throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupNameView = null;
  }
}
