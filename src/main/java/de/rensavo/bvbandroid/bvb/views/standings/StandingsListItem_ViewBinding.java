/*
 * Connects each of the thirteen view fields of a StandingsListItem to the view with the matching
 * id under the given source, and releases them again. The constructor must run after the item's
 * layouts are inflated, because each lookup requires its view to exist with the declared type;
 * unbind may then be called only once.
 */
package de.rensavo.bvbandroid.bvb.views.standings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class StandingsListItem_ViewBinding implements Unbinder {
    private StandingsListItem target;

    @UiThread
    public StandingsListItem_ViewBinding(StandingsListItem target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when its id is missing under source
        // or the view is not of the given class, so a layout change that drops one of these ids
        // breaks construction of every row.
        target.mPos = Utils.findRequiredViewAsType(source, R.id.standingsItemPos, "field 'mPos'", TextView.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.standingsItemLogo, "field 'mLogo'", ImageView.class);
        target.mTeam = Utils.findRequiredViewAsType(source, R.id.standingsItemTeam, "field 'mTeam'", TextView.class);
        target.mGames = Utils.findRequiredViewAsType(source, R.id.standingsItemGames, "field 'mGames'", TextView.class);
        target.mGoalsDiff = Utils.findRequiredViewAsType(source, R.id.standingsItemGoalsDiff, "field 'mGoalsDiff'", TextView.class);
        target.mPoints = Utils.findRequiredViewAsType(source, R.id.standingsItemPoints, "field 'mPoints'", TextView.class);
        target.mSubItemHeader = Utils.findRequiredViewAsType(source, R.id.standingsSubItemHeader, "field 'mSubItemHeader'", ViewGroup.class);
        target.mSubItem = Utils.findRequiredViewAsType(source, R.id.standingsSubItem, "field 'mSubItem'", ViewGroup.class);
        target.mTrend = Utils.findRequiredViewAsType(source, R.id.standingsSubItemTrend, "field 'mTrend'", ImageView.class);
        target.mWins = Utils.findRequiredViewAsType(source, R.id.standingsSubItemWins, "field 'mWins'", TextView.class);
        target.mTies = Utils.findRequiredViewAsType(source, R.id.standingsSubItemTies, "field 'mTies'", TextView.class);
        target.mLosses = Utils.findRequiredViewAsType(source, R.id.standingsSubItemLosses, "field 'mLosses'", TextView.class);
        target.mGoals = Utils.findRequiredViewAsType(source, R.id.standingsSubItemGoals, "field 'mGoals'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StandingsListItem target = this.target;
        // Dropping target before clearing the fields makes a repeated unbind throw rather than run
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the item's references to its child views; code that uses
        // the item's fields afterwards would fail on these nulls.
        target.mPos = null;
        target.mLogo = null;
        target.mTeam = null;
        target.mGames = null;
        target.mGoalsDiff = null;
        target.mPoints = null;
        target.mSubItemHeader = null;
        target.mSubItem = null;
        target.mTrend = null;
        target.mWins = null;
        target.mTies = null;
        target.mLosses = null;
        target.mGoals = null;
    }
}
