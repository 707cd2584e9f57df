/*
 * Shows one match's statistics as a list inside a pager page. onViewCreated reads the tournament,
 * season and match from the arguments, and onResume shows cached statistics first, then fetches
 * them through the cache-only API and reloads on each refreshSubject emission. After a successful
 * fetch of a live match, another fetch is scheduled 30 s later through a Handler; onPause cancels
 * it and clears the loading flag. Entering the page tracks a screen view once per entry and shows
 * an ad chosen by tournament id.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.matchCenter.MatchStatisticAdapter;
import de.rensavo.bvbandroid.bvb.fragments.EnteredPagerFragment;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.utils.ScheduleStatisticUtils;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.LoadingView;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.statistic.match.ScheduleStatistic;
import de.rallalor.core.lib.utils.tracking.TrackingUtils;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.RallaLorCacheOnlyApi;
import de.rallalor.core.utils.MatchUtils;
import de.rallalor.core.viewmodel.StatisticItem;

import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchStatisticsMatchCenterFragment extends EnteredPagerFragment {
    /**
     * Ids 2 and 3 each have their own ad type and ids 4 and 19 share one; any other id gets the
     * BUNDESLIGA type.
     */
    public static AdUtil.Type getAdTypeForTournament(int id) {
        switch (id) {
            case 2:
                return AdUtil.Type.MATCH_CENTER_CL_MATCH_STATISTICS;

            case 3:
                return AdUtil.Type.MATCH_CENTER_DFB_CUP_MATCH_STATISTICS;

            case 4:
            case 19:
                return AdUtil.Type.MATCH_CENTER_EL_MATCH_STATISTICS;

            default:
                return AdUtil.Type.MATCH_CENTER_BUNDESLIGA_MATCH_STATISTICS;
        }
    }

    @BindView(R.id.statisticsRecycleView)
    RecyclerView mStatisticsRecycleView;
    @BindView(R.id.statisticsLoadingView)
    LoadingView mLoadingView;

    private MatchStatisticAdapter statisticAdapter;

    private int tournamentId;
    private int seasonId;

    /**
     * Non-null while a periodic reload is pending; each fetch result sets it back to null.
     */
    private Handler retryHandler;
    private Runnable reloadRunnable;

    private Match match;
    /**
     * Blocks a second request while one is running; cleared on success, on error and in onPause.
     */
    private boolean isLoadingStatistics;

    /**
     * Reset in markExited, so each entry into the page is tracked once.
     */
    private boolean hasTrackedView = false;

    private void loadStatisticsFromCache() {
        L.verboseWithCaller("loading statistics from cache");
        // Without a match or a cached entry nothing is shown; the fetch in onResume fills the list
        // later.
        if (match == null) {
            return;
        }

        final ScheduleStatistic scheduleStatistic = CacheProvider.getScheduleStatistic(getActivity(),
                tournamentId,
                seasonId,
                match.id);

        if (scheduleStatistic == null) {
            return;
        }

        List<StatisticItem> statisticItemList = ScheduleStatisticUtils.buildStatisticItems(scheduleStatistic,
                match,
                getActivity());

        statisticAdapter.setData(statisticItemList);
    }

    /**
     * Requests statistics unless a request is already running, no match is set or no context is
     * available. Items are built off the main thread and handed to the adapter on it.
     */
    private void fetchScheduleStatistic() {
        L.verboseWithCaller("loadScheduleStatistic");

        if(isLoadingStatistics) {
            L.warnWithCaller("Loading schedule statistics is already loading. Not requesting again.");
            return;
        }

        if (match == null) {
            L.warnWithCaller("Can not show schedule: No match set. Statistics page will stay empty.");
            return;
        }

        final Context context = getContext();
        if (context == null) {
            L.warnWithCaller("No context, cancelling loading schedule statistics");
            return;
        }

        // Set before subscribing, so a reload that fires while this request runs is skipped.
        isLoadingStatistics = true;
        showLoading();

        Observable<ScheduleStatistic> scheduleStatisticsObservable =
                RallaLorAPIClient.getCacheOnlyApi(context)
                        .getMatchTeamStats(tournamentId, seasonId, match.id);

        // The request runs on an IO thread, statistic items are built on the computation
        // scheduler, and results are delivered on the main thread for the adapter.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(MatchStatisticsMatchCenterFragment.this,
                scheduleStatisticsObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map((scheduleStatistic) -> ScheduleStatisticUtils.buildStatisticItems(scheduleStatistic, match, context))
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe((statisticItemList) -> {
            L.verboseWithCaller("requesting schedule statistics from cache service successful: " + String.valueOf(statisticItemList));

            statisticAdapter.setData(statisticItemList);

            isLoadingStatistics = false;

            // Cancels any pending reload and drops the handler, so schedulePeriodicReload below
            // creates a new one.
            if (retryHandler != null && reloadRunnable != null) {
                retryHandler.removeCallbacks(reloadRunnable);
            }
            retryHandler = null;
            hideLoading();

            // Keep reloading periodically while the match is live.
            if(MatchUtils.isLive(match)) {
                // Live matches keep reloading: success schedules a fetch 30000 ms later, that
                // fetch clears the handler, and its success schedules the next one.
                schedulePeriodicReload();
            }

            // The page may have been entered before the statistics arrived.
            if (entered && !hasTrackedView) {
                trackScreenView();
            }

            hideLoading();
            // Success signals resetSubject, while the error path signals invalidateSubject
            // instead.
            RallaLorCacheOnlyApi.resetSubject.onNext(null);
        }, (t) -> {
            L.verboseWithCaller("requesting schedule statistics from cache service failed");
            L.errorStack(MatchStatisticsMatchCenterFragment.class.getSimpleName(), t);
            isLoadingStatistics = false;
            if (retryHandler != null && reloadRunnable != null) {
                retryHandler.removeCallbacks(reloadRunnable);
            }
            retryHandler = null;
            hideLoading();
            RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
        });
    }

    /**
     * @param tournamentId  tournament id of the match
     * @param seasonId      season id
     * @param match         match object
     * @return instance of match statistics fragment
     */
    public static MatchStatisticsMatchCenterFragment newInstance(int tournamentId,
                                                                 int seasonId,
                                                                 Match match) {
        return BundleBuilder.create()
                .withTournamentId(tournamentId)
                .withSeasonId(seasonId)
                .withMatch(match)
                .applyTo(new MatchStatisticsMatchCenterFragment());
    }

    private void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void schedulePeriodicReload() {
        // At most one reload is pending at a time.
        if (retryHandler != null) {
            // Already scheduling retries
            return;
        }

        // Created on the thread that calls it, which is the main thread when called from the
        // fetch's success handler.
        retryHandler = new Handler();
        retryHandler.postDelayed(reloadRunnable, 30000);
    }

    /**
     * Reads the tournament id from the arguments rather than the field, and marks the view as
     * tracked.
     */
    private void trackScreenView() {
        final BundleBuilder bundleBuilder = BundleBuilder.wrap(getArguments());
        int tournamentId = bundleBuilder.getTournamentId();

        BVBTrackingMap trackingMap = GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class);
        trackingMap.showMatchStatistics(TrackingUtils.competitionName(BvbApplication
                .getAppContext()
                .getResources(), tournamentId).toLowerCase());

        hasTrackedView = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final BundleBuilder bundleBuilder = BundleBuilder.wrap(getArguments());
        seasonId = bundleBuilder.getSeasonId();
        tournamentId = bundleBuilder.getTournamentId();
        match = bundleBuilder.getMatch();

        mStatisticsRecycleView.setHasFixedSize(true);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mStatisticsRecycleView.setLayoutManager(layoutManager);

        statisticAdapter = new MatchStatisticAdapter(getActivity());
        mStatisticsRecycleView.setAdapter(statisticAdapter);

        // Kept as a field so onPause can remove the same Runnable it posted.
        reloadRunnable = this::fetchScheduleStatistic;
    }

    @Override
    public void markEntered() {
        super.markEntered();

        if (!hasTrackedView && match != null) {
            trackScreenView();
        }

        withAdViewHolder(holder ->
                AdUtil.showAdForSection(holder,
                        getAdTypeForTournament(tournamentId),
                        true));
    }

    @Override
    public void markExited() {
        super.markExited();

        hasTrackedView = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_statistics, container, false);
        unbinder2 = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder2.unbind();
    }

    /**
     * Goes through the same guards as any other fetch, so it is ignored while a request runs.
     */
    public void reloadData() {
        L.verboseWithCaller("reloadData");
        fetchScheduleStatistic();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending 30 s reload; the next fetch after resume schedules a new one if the
        // match is still live.
        if (reloadRunnable != null && retryHandler != null) {
            retryHandler.removeCallbacks(reloadRunnable);
        }
        // The lifecycle binding drops an in-flight fetch here; onResume requests again.
        isLoadingStatistics = false;
    }

    @Override
    public void onResume() {
        // The cache fills the list immediately, and the fetch then replaces it.
        super.onResume();
        // Load cache
        loadStatisticsFromCache();

        // Request data after cache has been loaded
        fetchScheduleStatistic();

        // Each refreshSubject emission reloads on the main thread, for as long as the lifecycle
        // binding lasts.
        final Observable<Void> resetObservable = AppObservable.bindFragment(MatchStatisticsMatchCenterFragment.this,
                RallaLorCacheOnlyApi.refreshSubject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), resetObservable).subscribe(v -> reloadData());
    }
}
