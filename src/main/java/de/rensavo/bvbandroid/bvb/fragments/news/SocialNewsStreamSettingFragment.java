/*
 * An overlay that fills its content frame with a stream settings view and records a tracking event
 * on each resume.
 */
package de.rensavo.bvbandroid.bvb.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import de.rensavo.bvbandroid.bvb.fragments.OverlayFragment;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.news.StreamSettingsView;

public class SocialNewsStreamSettingFragment extends OverlayFragment {

    // region Overrides

    @Override
    protected void inflateContent(LayoutInflater inflater, FrameLayout contentFrameLayout, Bundle savedInstanceState) {
        // The view goes into the frame that the overlay passes in. Nothing here reads the chosen
        // settings, because the close listener reads them again.
        contentFrameLayout.addView(StreamSettingsView.createWithSecondaryPreferences(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Track
        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showNewsSocialSettings();
    }

    // endregion
}
