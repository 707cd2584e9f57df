/*
 * A web fragment for the ticket shop whose URL depends on the app language. The activity chrome is
 * hidden while the fragment is resumed and shown again when it stops.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.content.Context;
import android.view.View;

import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.matchday.models.preferences.UserPreferences;

import java.util.Locale;

public class TicketShopFragment extends WebFragment implements View.OnKeyListener {

    /**
     * Only Locale.UK selects the English shop. Any other locale, other English variants included,
     * gets the default URL with its campaign parameters.
     */
    private static String getTicketShopUrl(Locale language) {
        if (language.equals(Locale.UK)) {
            return "https://tickets.football-club.example/ols/club/en";
        }
        return "https://tickets.football-club.example/ols/club/?utm_source=app&utm_medium=menue&utm_campaign=tickets";
    }

    public static TicketShopFragment newInstance(Context context) {
        BundleBuilder bundleBuilder = BundleBuilder.create();
        bundleBuilder.withUrl(getTicketShopUrl(new UserPreferences(context).getApplicationLanguage()));
        // No bottom padding is reserved for the navigation bar.
        bundleBuilder.withNavigationPadding(false);
        TicketShopFragment fragment = new TicketShopFragment();
        bundleBuilder.applyTo(fragment);
        return fragment;
    }

    @Override
    public void onStop() {
        // Paired with hideChrome in onResume. Both casts require the host to be a MainActivity.
        super.onStop();
        ((MainActivity) getActivity()).showChrome();
    }

    @Override
    public void configureNavigationBar(NavigationBarView navigationBar) {
        super.configureNavigationBar(navigationBar);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).hideChrome();
    }
}
