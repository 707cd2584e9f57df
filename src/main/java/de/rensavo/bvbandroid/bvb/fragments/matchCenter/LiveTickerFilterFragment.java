/*
 * Overlay whose content is a single live ticker filter header view, added to the container the
 * overlay provides.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import de.rensavo.bvbandroid.bvb.fragments.OverlayFragment;
import de.rensavo.bvbandroid.bvb.views.matchDay.LiveTickerFilterHeaderView;

/**
 * A {@link OverlayFragment} for the filter settings in the live ticker.
 */
public class LiveTickerFilterFragment extends OverlayFragment {
    @Override
    protected void inflateContent(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // Creates a new header view on each call, with the activity as its context.
        container.addView(new LiveTickerFilterHeaderView(getActivity()));
    }
}
