/*
 * Connects a CalendarFilterView's list field to the view with the matching id under the given
 * root, and clears it again on unbind. A missing or wrongly typed view makes the constructor
 * throw.
 */
package de.rensavo.bvbandroid.bvb.views.calendar;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class CalendarFilterView_ViewBinding implements Unbinder {
  private CalendarFilterView target;

  @UiThread
  public CalendarFilterView_ViewBinding(CalendarFilterView target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.calenderFilterListView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFilterView target = this.target;
    // unbind may run only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
