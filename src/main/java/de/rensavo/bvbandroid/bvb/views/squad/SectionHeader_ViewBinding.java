/*
 * Sets and clears SectionHeader's title field by hand. The constructor finds the required TextView
 * by id and type in the source view. unbind nulls both its target reference and the field, so a
 * second unbind throws IllegalStateException.
 */
package de.rensavo.bvbandroid.bvb.views.squad;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class SectionHeader_ViewBinding implements Unbinder {
  private SectionHeader target;

  @UiThread
  public SectionHeader_ViewBinding(SectionHeader target, View source) {
    this.target = target;

    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.squadListItemHeaderTextView, "field 'mHeaderTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
  }
}
