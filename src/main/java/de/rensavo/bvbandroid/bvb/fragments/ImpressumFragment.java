/*
 * Shows the imprint page from the backend as a sorted list, with two entries for the app version
 * appended at the end. onCreateView inflates, binds and sets up the list, and onViewCreated starts
 * loadImpressum. A failed load offers a reload snackbar whose onReload calls loadImpressum again.
 * onDestroyView releases the bindings made in onCreateView.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.adapter.imprint.ImprintListAdapter;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.SnackbarUtils;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.common.VersionProvider;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.imprint.Imprint;
import de.rallalor.core.api.models.network.imprint.ImprintComponent;
import de.rallalor.core.api.models.network.imprint.ImprintComponentText;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * "Impressum"-Ansicht
 */
public class ImpressumFragment extends ContentFragment implements SnackbarUtils.OnReloadListener {

    /**
     * Both fields are set by ButterKnife in onCreateView and cleared in onDestroyView.
     */
    @BindView(R.id.impressumList)
    RecyclerView mRecyclerView;

    @BindView(R.id.impressumProgress)
    ProgressBar mProgressView;

    /**
     * Loads the imprint from the backend
     */
    private void loadImpressum() {

         showProgress();

        String imprintName = "bvb_impressum";

        // Only the exact UK locale selects the English page; en_US and other English locales fall
        // back to the default name.
        if (Locale.getDefault().equals(Locale.UK)) {
            imprintName = "bvb_imprint_EN";
        }

        // Lambdas have to be final
        String finalImprintName = imprintName;

        // The request is built inside withActivity, which supplies the host activity as context
        // for the offline API client.
        withActivity((activity) -> {

            Observable<Imprint> imprintObservable =
                    RallaLorAPIClient.getOfflineApi(activity).getImprint(finalImprintName);

            // The request is fetched on io, and the progress bar is hidden on the main thread on
            // arrival. A null page or missing components are dropped; otherwise the list is sorted
            // on computation and delivered on the main thread. A dropped page leaves no list and
            // no reload snackbar.
            LifecycleObservable
                    .bindFragmentLifecycle(lifecycle(),
                            AppObservable.bindFragment(this, imprintObservable)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(imprint -> hideProgress())
                                    .observeOn(Schedulers.computation())
                                    .filter(imprint -> imprint != null && imprint.getComponents() != null)
                                    .map(imprint -> {

                                        List<ImprintComponent> mComponents = imprint.getComponents();

                                        // Sorts in place by ascending position, e.g. 2, 5, 1 gives
                                        // 1, 2, 5; the version entries are added after this, so
                                        // they always stay last.
                                        Collections.sort(mComponents,
                                                (lhs, rhs) -> lhs.getPosition() - rhs.getPosition());

                                        return mComponents;
                                    })
                                    .observeOn(AndroidSchedulers.mainThread()))
                    .subscribeOn(Schedulers.io())
                    .subscribe(imprintComponents -> {

                        // Adding information: App version
                        ImprintComponent imprintComponentHeading = new ImprintComponentText();
                        imprintComponentHeading.setType(ImprintComponent.Type.HEADING);
                        imprintComponentHeading.setHtml("<h2><b>App Version<b/></h2>");
                        imprintComponents.add(imprintComponentHeading);

                        ImprintComponent imprintComponentApp = new ImprintComponentText();
                        imprintComponentApp.setType(ImprintComponent.Type.TEXT);
                        imprintComponentApp.setHtml(VersionProvider.getVersionInfo(getActivity()));
                        imprintComponents.add(imprintComponentApp);

                        // Create and initialize adapter
                        ImprintListAdapter mAdapter =
                                new ImprintListAdapter(getActivity(), imprintComponents);

                        // Setting a new adapter replaces the previous list, so a reload shows only
                        // the newly loaded components.
                        mRecyclerView.setAdapter(mAdapter);

                        // Once data has arrived, a leftover reload snackbar is dismissed and this
                        // fragment is detached from it.
                        SnackbarUtils.dismissAndRemoveListener(this);
                    }, throwable -> {
                        // Errors end here with the progress bar hidden, because doOnNext may not
                        // have run, and a reload snackbar is shown when the host is a
                        // BaseActivity.
                        hideProgress();
                        showReloadSnackbar();
                    });
        });
    }

    /**
     * Show progress bar
     */
    private void showProgress() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * Hide progress bar
     */
    private void hideProgress() {
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * Show reload Snackbar after a failed load
     */
    private void showReloadSnackbar() {
        withBaseActivity(activity -> SnackbarUtils.showLoadFailed(activity.getCoordinatorLayout(), this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadImpressum();

        // Ads are updated right after the load has been started; the host is cast to MainActivity
        // for AdUtil.
        AdUtil.updateAds((MainActivity)getActivity());
    }

    /* OnReloadListener */

    @Override
    public void onReload(Snackbar snackbar) {
        // Starts a new request; this fragment stays registered for reload until a successful load
        // calls dismissAndRemoveListener.
        loadImpressum();
    }
    /* OnReloadListener END */

    @Override
    public void configureNavigationBar(NavigationBarView view) {
        // The superclass sets up the bar first, and the title is then set on top of it.
        super.configureNavigationBar(view);

        view.setTitle(R.string.general_impressum_fragment_title);
    }

    /* Lifecycle */

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_impressum, container, false);

        // View injection with Butterknife
        unbinder2 = ButterKnife.bind(this, view);

        // List size does not depend on its content
        mRecyclerView.setHasFixedSize(true);

        // Set layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mRecyclerView.setNestedScrollingEnabled(false);

        // The bottom margin is the host's bottom bar height plus 50 pixels, e.g. a 150-pixel bar
        // gives 200; this runs only when the host is a BaseActivity.
        withBaseActivity(activity ->
                ((ViewGroup.MarginLayoutParams)
                        mRecyclerView.getLayoutParams()).bottomMargin = activity.getBottomBarHeight() + 50);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields bound in onCreateView; a second unbind throws IllegalStateException,
        // so each view creation must be matched by exactly one call.
        unbinder2.unbind();
    }
    /* Lifecycle END */

    @Override
    public void onResume() {
        super.onResume();

        // Reports the imprint screen to tracking on each resume.
        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showImprint();

    }
}
