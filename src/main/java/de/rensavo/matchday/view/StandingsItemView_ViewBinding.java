/*
 * Connects a StandingsItemView to the six child views of a standings row. The constructor looks
 * each one up by its resource id in source and stores it in the matching field of the target, and
 * unbind() releases them by setting the same fields to null. ButterKnife's findRequiredViewAsType
 * throws when an id is absent or the view has another type, so the row layout must contain all six
 * views.
 */
package de.rensavo.matchday.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;

public class StandingsItemView_ViewBinding implements Unbinder {
    private StandingsItemView target;

    @UiThread
    public StandingsItemView_ViewBinding(StandingsItemView target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
        target.mRankTextView = Utils.findRequiredViewAsType(source, R.id.rankTextView, "field 'mRankTextView'", TextView.class);
        target.mClubNameTextView = Utils.findRequiredViewAsType(source, R.id.clubNameTextView, "field 'mClubNameTextView'", TextView.class);
        target.mPointsTextView = Utils.findRequiredViewAsType(source, R.id.pointsTextView, "field 'mPointsTextView'", TextView.class);
        target.mTrendImageView = Utils.findRequiredViewAsType(source, R.id.trendImageView, "field 'mTrendImageView'", ImageView.class);
        target.mEmblemImageView = Utils.findRequiredViewAsType(source, R.id.emblemImageView, "field 'mEmblemImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StandingsItemView target = this.target;
        // The target field doubles as a flag: the first unbind() clears it, so a second call fails
        // here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mRankTextView = null;
        target.mClubNameTextView = null;
        target.mPointsTextView = null;
        target.mTrendImageView = null;
        target.mEmblemImageView = null;
    }
}
