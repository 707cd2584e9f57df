package de.rensavo.bvbandroid.bvb.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;

/**
 * Fragment that displays the license text from the string resources.
 */
public class LicenseFragment extends OverlayFragment  {

    /* OverlayFragment */

    @Override
    protected void inflateContent(LayoutInflater inflater, FrameLayout container,
                                  Bundle savedInstanceState) {

        // A simple TextView with the license stuff
        TextView tvLicense = new TextView(getActivity());
        tvLicense.setTextColor(getResources().getColor(R.color.white));
        // The license string resource is interpreted as HTML, so its markup and links are
        // rendered.
        tvLicense.setText(Html.fromHtml(getString(R.string.license_text)));
        tvLicense.setLinkTextColor(getResources().getColor(R.color.broom));

        // And a scroll view around
        NestedScrollView nestedScrollView = new NestedScrollView(getActivity());
        // A dark background under the white text, as the overlay itself is white
        nestedScrollView.setBackgroundColor(getResources().getColor(R.color.black));
        // NestedScrollView takes a single direct child; the TextView is that child, so long
        // license text scrolls.
        nestedScrollView.addView(tvLicense);

        // The scroll view is placed in the content container that OverlayFragment passes in.
        container.addView(nestedScrollView);
    }

    /* OverlayFragment END */

    @Override
    public void onResume() {
        super.onResume();

        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showLicenses();

    }
}
