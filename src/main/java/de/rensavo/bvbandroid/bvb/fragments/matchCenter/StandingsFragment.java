/*
 * Shows a competition's season standings. Cached standings are shown first, then a lifecycle-bound
 * cache-only request replaces them while a progress bar is visible. competitionId, read in
 * onCreateView, selects the cache entry, the request, the list's display flag and the ad type.
 * Success signals resetSubject, and errors signal invalidateSubject, but only while the page is
 * visible. After onResume, refreshSubject emissions reload the standings. Becoming visible shows
 * section ads both in the fragment's own banner and in MainActivity, and viewDidAppear sends a
 * tracking event.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.fragments.EnteredPagerFragment;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.bvbandroid.bvb.views.standings.StandingsListView;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.SeasonStandings;
import de.rallalor.core.lib.utils.tracking.TrackingUtils;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

import rx.Observable;
import rx.Subscriber;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StandingsFragment extends EnteredPagerFragment implements AdUtil.AdViewHolder {

	/**
	 * Returned by getBannerView, so AdUtil can place the section banner inside this page.
	 */
	@BindView(R.id.adBanner) AdBannerView adBanner;
	@BindView(R.id.standingsList) StandingsListView mStandingsListView;
	@BindView(R.id.standingsLoadingBar) ProgressBar mProgressBar;

	/**
	 * Set in onCreateView, before onViewCreated starts the loads that depend on it. It is still 0
	 * if setUserVisibleHint runs earlier.
	 */
	private int competitionId;

	private void showStandings(SeasonStandings standings) {
		// Ids 2, 4 and 19 populate the list with true and all others with false; these are the
		// same ids that get the non-Bundesliga ad types below.
		if (this.competitionId == 2 || this.competitionId == 4 || this.competitionId == 19) {
			if (this.mStandingsListView != null) {
				mStandingsListView.populate(standings, true);
			}
		} else {
			if (this.mStandingsListView!= null) {
				mStandingsListView.populate(standings, false);
			}
		}
	}

	public static AdUtil.Type adTypeForStandings(int competitionId) {
		// There is no case for 3, so that id, like any unlisted id, falls to default and gets the
		// Bundesliga standings type.
		switch (competitionId) {
			case 2: return AdUtil.Type.MATCH_CENTER_CL_STANDINGS;
			case 4:
			case 19: return AdUtil.Type.MATCH_CENTER_EL_STANDINGS;
			default:
			case 1: return AdUtil.Type.MATCH_CENTER_BUNDESLIGA_STANDINGS;
		}
	}

	private void reportErrorIfNoData() {
		// Failures of pages the user cannot see do not trigger invalidateSubject.
		if (isUserVisible()) {
			RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
		}
	}

	// if there are already cached standings, they will be loaded into the list
	private void loadCachedStandings() {
		// The cache is keyed by competitionId, so it must be set before this runs.
		SeasonStandings cachedSeasonStandings = CacheProvider.getSeasonStandingsForSeason(this.getActivity(), this.competitionId);
		if (cachedSeasonStandings != null) {
			showStandings(cachedSeasonStandings);
		}
	}

	private void loadStandings() {
		L.verboseWithCaller("loadStandings");
		showProgress();

		Observable<SeasonStandings> standingsObservable = RallaLorAPIClient
				.getCacheOnlyApi(getActivity())
				.getSeasonStandings(this.competitionId);

		// Null standings are filtered out on the computation scheduler, the request runs on io and
		// results arrive on the main thread. Binding to the lifecycle stops delivery once the view
		// goes away.
		LifecycleObservable
				.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, standingsObservable)
						.observeOn(Schedulers.computation()).filter(seasonStandings -> seasonStandings != null)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread()))
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<SeasonStandings>() {
					@Override
					public void onCompleted() {
						// Completion only signals resetSubject; hiding the progress bar happens in
						// onNext and onError.
						RallaLorCacheOnlyApi.resetSubject.onNext(null);
					}

					@Override
					public void onError(Throwable error) {
						L.errorStack("standings: ", error);
						// The progress bar is hidden before the error is reported, so it does not
						// stay visible after a failure.
						hideProgress();
						reportErrorIfNoData();
					}

					@Override
					public void onNext(SeasonStandings standings) {
						L.verboseWithCaller("requesting standings successful");
						showStandings(standings);
						hideProgress();
					}
				});

	}

	public static StandingsFragment newInstance(int tournamentId) {
		BundleBuilder bundleBuilder = BundleBuilder.create();
		bundleBuilder.withTournamentId(tournamentId);

		StandingsFragment standingsFragment = new StandingsFragment();
		bundleBuilder.applyTo(standingsFragment);

		return standingsFragment;
	}

	@Override
	public void viewDidAppear() {
		super.viewDidAppear();

		// competitionKey can return null for an id it does not know, and in that case no tracking
		// is sent.
		String competitionName = TrackingUtils.competitionKey(BundleBuilder.wrap(this.getArguments()).getTournamentId());
		if (competitionName != null) {
			GoogleTracker.createTrackingMap(this.getActivity(), BVBTrackingMap.class).showTable(competitionName);
		}
	}

	private void showProgress() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgress() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after onCreateView, so competitionId is already set when the cached standings are shown
	 * and the request is started.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// populate the list with already cached standings
		loadCachedStandings();

		loadStandings();
	}

	@Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_standings, container, false);
		unbinder = ButterKnife.bind(this, view);
		BundleBuilder bundleBuilder = BundleBuilder.wrap(this.getArguments());
		this.competitionId = bundleBuilder.getTournamentId();

		return view;
	}

	@Nullable @Override public SASBannerView getBannerView() {
		return adBanner;
	}

	/**
	 * This page has no interstitial slot.
	 */
	@Nullable @Override public SASInterstitialView getInterstitialView() {
		return null;
	}

	@Override public void onDestroyView()
	{
		super.onDestroyView();

		// Releases the views bound in onCreateView after the parent has torn down the view.
		unbinder.unbind();
	}

	/**
	 * Reloads through the same path as the first load, progress bar included.
	 */
	public void reloadStandings() {
		loadStandings();
	}

	@Override public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// The ad is first placed through this fragment's own banner holder, then through
			// MainActivity if the host activity is still alive.
			AdUtil.showAdForSection(this, StandingsFragment.adTypeForStandings(this.competitionId), true);

			if (this.getActivity() != null && !this.getActivity().isFinishing() && this.getActivity() instanceof MainActivity) {
				AdUtil.showAdForSection((MainActivity)this.getActivity(), StandingsFragment.adTypeForStandings(this.competitionId), true);
			}
		}
	}

	@Override public void onResume() {
		super.onResume();

		// Each refreshSubject emission reloads the standings on the main thread for as long as the
		// lifecycle binding keeps this subscription alive.
		LifecycleObservable
				.bindFragmentLifecycle(lifecycle(),
					AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread()))

				.subscribe(queriedPlayer -> {
					reloadStandings();
				});
	}
}
