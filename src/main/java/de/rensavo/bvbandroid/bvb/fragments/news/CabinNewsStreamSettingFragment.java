/*
 * Overlay showing the stream settings view built from the primary preferences, which tracks the
 * settings screen on every resume. CabinNewsFragment opens it and checks its stream preferences
 * when it closes.
 */
package de.rensavo.bvbandroid.bvb.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import de.rensavo.bvbandroid.bvb.fragments.OverlayFragment;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.news.StreamSettingsView;

public class CabinNewsStreamSettingFragment extends OverlayFragment {

    @Override
    protected void inflateContent(LayoutInflater inflater, FrameLayout parent, Bundle savedInstanceState) {
        // inflate view
        parent.addView(StreamSettingsView.createWithPrimaryPreferences(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // track
        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showKabineSettings();
    }
}
