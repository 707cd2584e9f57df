/*
 * Fills the name label field of a StandingsGroupView by looking up its view id under the given
 * source view, and clears the field again on unbind.
 */
package de.rensavo.bvbandroid.bvb.views.standings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class StandingsGroupView_ViewBinding implements Unbinder {
    private StandingsGroupView target;

    @UiThread
    public StandingsGroupView_ViewBinding(StandingsGroupView target, View source) {
        this.target = target;

        target.mGroupNameView = Utils.findRequiredViewAsType(source, R.id.standingsGroupName, "field 'mGroupNameView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StandingsGroupView target = this.target;
        // Clearing target before the field means a second unbind call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGroupNameView = null;
    }
}
