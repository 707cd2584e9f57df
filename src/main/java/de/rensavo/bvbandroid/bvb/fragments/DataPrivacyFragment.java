/*
 * Shows the privacy policy page as a sorted list next to three switches that grant or revoke the
 * analytics, crash-reporting and ad SDK permissions. onCreateView inflates the layout and binds
 * the views. onViewCreated then sets up the list, loads the stored permissions into the switches
 * and starts the backend request in loadPrivacy. A failed request offers a reload snackbar whose
 * onReload callback runs loadPrivacy again. Each switch change is written straight back through
 * PrivacyUtils in onCheckedChanged.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.adapter.privacy.DataPrivacyListAdapter;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.PrivacyUtils;
import de.rensavo.bvbandroid.bvb.utils.SnackbarUtils;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.common.BaseActivity;
import de.rensavo.matchday.models.preferences.PrivacyPermission;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.privacy.DataPrivacy;
import de.rallalor.core.api.models.network.privacy.DataPrivacyComponent;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * "Datenschutz"-Ansicht
 */
public class DataPrivacyFragment extends ContentFragment
        implements SnackbarUtils.OnReloadListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These bound fields are filled by ButterKnife in onCreateView and reset to null in
     * onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R.id.dataPrivacyList)
    RecyclerView mRecyclerView;

    @BindView(R.id.dataPrivacyProgress)
    ProgressBar mProgressView;

    @BindView(R.id.sw_privacy_analytics)
    Switch switchAnalytics;

    @BindView(R.id.sw_privacy_crashlytics)
    Switch switchCrashlytics;

    @BindView(R.id.sw_privacy_smart_ad_sdk)
    Switch switchSmartAdSdk;

    /**
     * Loads the privacy policy from the backend
     */
    private void loadPrivacy() {

        showProgress();

        String imprintName = "bvb_datenschutz";

        // Only an exact match with the UK locale (English, Great Britain) picks the English page;
        // en_US or plain English fall back to the default page name.
        if (Locale.getDefault().equals(Locale.UK)) {
            imprintName = "bvb_datenschutz_ENGLISCH";
        }

        Observable<DataPrivacy> privacyObservable = RallaLorAPIClient.getOfflineApi(getActivity()).getDataPrivacyPage(imprintName);

        // The chain fetches on an io thread and hides the progress bar on the main thread as soon
        // as the page arrives. It drops a null page or one without components, sorts on a
        // computation thread and delivers the list on the main thread. bindFragment and
        // bindFragmentLifecycle tie it to this fragment and its lifecycle events. If the filter
        // drops the page, the progress bar is already hidden, but no adapter is set and no reload
        // snackbar appears.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, privacyObservable)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(imprint -> hideProgress())
                        .observeOn(Schedulers.computation())
                        .filter(privacy -> privacy != null && privacy.getComponents() != null)
                        .map(privacy -> {

                            List<DataPrivacyComponent> mComponents = privacy.getComponents();

                            // Sorts the component list in place by ascending position, e.g.
                            // positions 3, 1, 2 become 1, 2, 3.
                            Collections.sort(mComponents,
                                    (lhs, rhs) -> lhs.getPosition() - rhs.getPosition());

                            return mComponents;
                        })
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe(privacyComponents -> {

                    // Create and initialize adapter
                    DataPrivacyListAdapter mAdapter =
                            new DataPrivacyListAdapter(getActivity(), privacyComponents);

                    // Replaces any adapter from an earlier load, so a reload shows the new list
                    // rather than adding to it.
                    mRecyclerView.setAdapter(mAdapter);

                    // After a successful load, any reload snackbar left from an earlier failure is
                    // dismissed and this fragment stops listening for its reload action.
                    SnackbarUtils.dismissAndRemoveListener(this);
                }, throwable -> {
                    // Errors from the request or the sorting step end here. The progress bar is
                    // hidden, because doOnNext may not have run, and the reload snackbar lets the
                    // user reach onReload.
                    hideProgress();
                    showReloadSnackbar();
                });
    }

    /**
     * Show progress bar
     */
    private void showProgress() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide progress bar
     */
    private void hideProgress() {
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * Die privacy switches initialisieren
     */
    private void initPrivacySwitches() {

        UserPreferences preferences = new UserPreferences(getContext());

        boolean analytics = preferences.hasPermission(PrivacyPermission.FIREBASE_ANALYTICS);
        // Each switch gets its stored state before its listener is attached, so setting the
        // initial value does not call onCheckedChanged and write the same permission back.
        switchAnalytics.setChecked(analytics);
        switchAnalytics.setOnCheckedChangeListener(this);

        boolean crashlytics = preferences.hasPermission(PrivacyPermission.FIREBASE_CRASHLYTICS);
        switchCrashlytics.setChecked(crashlytics);
        switchCrashlytics.setOnCheckedChangeListener(this);

        boolean smartAd = preferences.hasPermission(PrivacyPermission.SMART_AD);
        switchSmartAdSdk.setChecked(smartAd);
        switchSmartAdSdk.setOnCheckedChangeListener(this);
    }

    /**
     * Show reload Snackbar after a failed load
     */
    private void showReloadSnackbar() {
        // Shown only when the host is a BaseActivity (PrivacyLevelDialogActivity is not one).
        withBaseActivity(activity -> SnackbarUtils.showLoadFailed(activity.getCoordinatorLayout(), this));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // List size does not depend on its content
        mRecyclerView.setHasFixedSize(true);

        // Set layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mRecyclerView.setNestedScrollingEnabled(false);

        // The switches are set up before the page is requested, so they already show the stored
        // permissions while the list is still loading.
        initPrivacySwitches();
        loadPrivacy();

        FragmentActivity context = getActivity();

        // Ads are updated only when the host is a MainActivity; any other host skips this step.
        if (context instanceof MainActivity) {
            AdUtil.updateAds((MainActivity)context);
        }
    }

    /* OnReloadListener */

    @Override
    public void onReload(Snackbar snackbar) {
        // A reload starts a fresh request and detaches this fragment from the snackbar's reload
        // callback; a new failure passes it to showLoadFailed again through showReloadSnackbar.
        loadPrivacy();
        SnackbarUtils.removeReloadListener(this);
    }
    /* OnReloadListener END */

    @Override
    public void configureNavigationBar(NavigationBarView view) {
        view.setTitle(R.string.general_data_privacy_fragment_title);
    }

    /* Lifecycle */

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_data_privacy, container, false);

        // View injection with Butterknife
        unbinder2 = ButterKnife.bind(this, view);

        // Bottom margin of the list as given by the activity
        withBaseActivity(activity ->
                ((ViewGroup.MarginLayoutParams)
                        mRecyclerView.getLayoutParams()).bottomMargin = activity.getBottomBarHeight());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Unbinder saved in onCreateView clears the bound fields; a second unbind throws
        // IllegalStateException, so this must run once per onCreateView.
        unbinder2.unbind();
    }
    /* Lifecycle END */

    /* CompoundButton.OnCheckedChangeListener */

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // One handler serves all three switches and tells them apart by view id; an id that
        // matches none of the cases changes nothing.
        PrivacyUtils privacyUtils = new PrivacyUtils(getActivity());

        switch (buttonView.getId()) {
            case R.id.sw_privacy_analytics:
                privacyUtils.setPermission(PrivacyPermission.FIREBASE_ANALYTICS, isChecked);
                break;

            case R.id.sw_privacy_crashlytics:
                privacyUtils.setPermission(PrivacyPermission.FIREBASE_CRASHLYTICS, isChecked);
                break;

            case R.id.sw_privacy_smart_ad_sdk:
                privacyUtils.setPermission(PrivacyPermission.SMART_AD, isChecked);
                break;
        }

    }
    /* CompoundButton.OnCheckedChangeListener END */

    @Override
    public void onResume() {
        super.onResume();

        // Reports the privacy screen to tracking every time the fragment resumes, including
        // returns from other screens.
        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showPrivacy();

    }
}
