/*
 * Shows a fixed survey page in the web fragment while the main activity's chrome is hidden.
 * newInstance stores the address, disables navigation padding and sets a referer path in the
 * arguments. onResume hides the chrome and onStop shows it again, so the host must be a
 * MainActivity or the casts fail.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;

import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;

public class PollFragment extends WebFragment implements View.OnKeyListener {

    public static PollFragment newInstance() {
        final BundleBuilder bundleBuilder = BundleBuilder.create();
        String url = "https://indivsurvey.com/s/87375/tVM20z";
        bundleBuilder.withUrl(url);
        bundleBuilder.withNavigationPadding(false);
        bundleBuilder.withReferer("/umfragen");
        PollFragment pollFragment = new PollFragment();
        bundleBuilder.applyTo(pollFragment);
        return pollFragment;
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity)getActivity()).showChrome();
    }

    @Override
    public void configureNavigationBar(NavigationBarView navigationBar) {
        super.configureNavigationBar(navigationBar);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).hideChrome();
    }
}
