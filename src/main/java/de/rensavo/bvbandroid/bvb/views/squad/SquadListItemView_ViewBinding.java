/*
 * Sets and clears the three view fields of SquadListItemView. The constructor finds each required
 * view by id and type in the source tree, the jersey number as an AppCompatButton. unbind nulls
 * the target reference first, so a repeated unbind throws IllegalStateException, and then nulls
 * each field.
 */
package de.rensavo.bvbandroid.bvb.views.squad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class SquadListItemView_ViewBinding implements Unbinder {
  private SquadListItemView target;

  @UiThread
  public SquadListItemView_ViewBinding(SquadListItemView target, View source) {
    this.target = target;

    // Each id must be present in source with a view of the named type, or the lookup fails.
    target.playerImageView = Utils.findRequiredViewAsType(source, R.id.squadListItemImageView, "field 'playerImageView'", ImageView.class);
    target.playerNameTextView = Utils.findRequiredViewAsType(source, R.id.squadListItemNameTextView, "field 'playerNameTextView'", TextView.class);
    target.playerJerseyNumber = Utils.findRequiredViewAsType(source, R.id.squadListItemJerseyNumber, "field 'playerJerseyNumber'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquadListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerImageView = null;
    target.playerNameTextView = null;
    target.playerJerseyNumber = null;
  }
}
