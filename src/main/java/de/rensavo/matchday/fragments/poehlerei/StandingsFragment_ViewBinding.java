/*
 * Fills StandingsFragment's three view fields by id from the inflated view and clears them again
 * on unbind; the target is held only until then.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;

public class StandingsFragment_ViewBinding implements Unbinder {
    private StandingsFragment target;

    @UiThread
    public StandingsFragment_ViewBinding(StandingsFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name goes into that error message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecyclerView'", RecyclerView.class);
        target.adBannerView = Utils.findRequiredViewAsType(source, R.id.md_matchday_ad_banner_view, "field 'adBannerView'", AdBannerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StandingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the check above and throw.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.adBannerView = null;
    }
}
