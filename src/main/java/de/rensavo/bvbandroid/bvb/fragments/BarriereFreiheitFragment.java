/*
 * Web fragment that shows one fixed page, with navigation padding, its own title and the
 * mPresentedBy1and1 view hidden.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.os.Bundle;
import android.view.View;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;

public class BarriereFreiheitFragment extends WebFragment {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * arguments come from newInstance.
     */
    public BarriereFreiheitFragment() {
    }

    public static BarriereFreiheitFragment newInstance() {
        // The url and the padding flag go into a BundleBuilder, which is then applied to the new
        // fragment.
        BundleBuilder builder = BundleBuilder.create();
        builder.withUrl("http://www.club.example/Fans/Barrierefrei/Allgemeines-Kontakt");
        builder.withNavigationPadding(true);

        BarriereFreiheitFragment fragment = new BarriereFreiheitFragment();
        builder.applyTo(fragment);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hidden on this page. The field must already be bound by super.onViewCreated, or this line throws.
        mPresentedBy1and1.setVisibility(View.GONE);
    }

    @Override
    public void configureNavigationBar(NavigationBarView navigationBar) {
        super.configureNavigationBar(navigationBar);

        // Runs after the base setup, so this title replaces whatever the base set.
        navigationBar.setTitle(R.string.barrierefreiheit_fragment_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
