/*
 * Shows the live ticker events of one match, together with its score, a swipe-to-refresh list, a
 * bet box ad and tracking. The cache read and the network fetch each push their list into a fresh
 * PublishSubject, which loadEvents subscribes to twice. One chain stores the events, recomputes
 * the score, and manages the loading flag and the 30-second refresh timer. The other chain filters
 * the events and hands them to the adapter. Swipes, the refresh subject, the timer and becoming
 * visible all go through fetchLiveTickerEvents, whose loading flag lets only one fetch run at a
 * time. Closing the filter overlay re-filters the stored events without a new fetch.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smartadserver.android.library.SASInterstitialView;

import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.adapter.matchCenter.LiveTickerAdapter;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.bvbandroid.bvb.fragments.EnteredPagerFragment;
import de.rensavo.bvbandroid.bvb.fragments.OverlayFragment;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.matchday.activities.MatchDayActivity;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.MatchLiveTickerEvent;
import de.rallalor.core.api.models.network.SeasonTournament;
import de.rallalor.core.lib.utils.tracking.TrackingUtils;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.RallaLorCacheOnlyApi;
import de.rallalor.core.utils.MatchLiveTickerEventUtils;
import de.rallalor.core.utils.MatchScoreWrapper;
import de.rallalor.core.utils.MatchUtils;
import de.rallalor.core.utils.preferences.LiveTickerFilterPreferences;

import java.util.Collections;
import java.util.List;

import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Shows the live ticker.
 */
public class LiveTickerMatchCenterFragment extends EnteredPagerFragment implements
        SwipeRefreshLayout.OnRefreshListener, AdUtil.AdViewHolder {

    //region Fields
    private Handler handler;

    /**
     * Calls fetchLiveTickerEvents. It is kept as one instance so that cancelScheduledRefresh can
     * remove exactly the runnable that scheduleRefresh posted.
     */
    private Runnable refreshRunnable;

    private LiveTickerAdapter adapter;

    @BindView(R.id.betBoxBanner)
    AdBannerView betBoxBanner;

    @BindView(R.id.liveTickerListView)
    RecyclerView mRecyclerView;

    @BindView(R.id.liveTickerSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private int seasonId;
    private int tournamentId;
    /**
     * Read from the arguments in onViewCreated, or earlier in setUserVisibleHint; updateScores
     * overwrites its team scores in place.
     */
    private Match match;
    private ViewStyle viewStyle;
    /**
     * True while a network fetch is in flight. It is set in fetchLiveTickerEvents and cleared by
     * both callbacks of the score chain, by the fetch error path and in onDestroyView.
     */
    private boolean loading;
    /**
     * Set once in onViewCreated from the match; only live matches get the periodic refresh and the
     * rescheduling after each result.
     */
    private boolean isLiveMatch;
    /**
     * Unfiltered events of the last emission, in reversed order, kept so that applyEventFilter can
     * re-filter them without a fetch.
     */
    private List<MatchLiveTickerEvent> events;
    private LiveTickerFilterPreferences filterPreferences;
    /**
     * Copy of the highlights-only preference used by both filtering paths; it is compared with the
     * stored preference when the overlay closes.
     */
    private boolean filterEnabled;
    //endregion

    //region Instantiation
    public static LiveTickerMatchCenterFragment newInstance(final int tournamentId, final int seasonId, final Match match, ViewStyle style) {
        BundleBuilder bundleBuilder = BundleBuilder.create();
        bundleBuilder.withTournamentId(tournamentId);
        bundleBuilder.withSeasonId(seasonId);
        bundleBuilder.withMatch(match);
        bundleBuilder.withStyle(style);

        LiveTickerMatchCenterFragment liveTickerMatchCenterFragment = new LiveTickerMatchCenterFragment();
        bundleBuilder.applyTo(liveTickerMatchCenterFragment);
        return liveTickerMatchCenterFragment;
    }
    //endregion

    private LiveTickerAdapter.OnFilterStreamTappedListener filterStreamListener = new LiveTickerAdapter.OnFilterStreamTappedListener() {
        @Override
        public void onFilterStreamTapped() {
            // Tracking is sent only when a match is known. The overlay opens only in MainActivity
            // or MatchDayActivity; any other host shows nothing.
            if (match != null) {
                GoogleTracker.<BVBTrackingMap>createTrackingMap(getActivity(), BVBTrackingMap.class)
                    .showLivetickerSettings(TrackingUtils.competitionName(getResources(), tournamentId).toLowerCase(), TrackingUtils.matchTitle(match));
            }
            LiveTickerFilterFragment fragment = new LiveTickerFilterFragment();
            if (getActivity() instanceof MainActivity) {
                ((MainActivity)getActivity()).showOverlay(fragment, overlayCloseListener);
            } else if (getActivity() instanceof MatchDayActivity) {
                ((MatchDayActivity)getActivity()).showOverlay(fragment, overlayCloseListener);
            }
        }
    };

    private OverlayFragment.OnOverlayFragmentCloseListener overlayCloseListener = new OverlayFragment.OnOverlayFragmentCloseListener() {
        @Override
        public void onOverlayClosed() {
            // The list is re-filtered only when the preference changed while the overlay was open.
            // filterEnabled is updated first because applyEventFilter reads it.
            if (filterPreferences.isOnlyHighlights() != filterEnabled) {
                filterEnabled = filterPreferences.isOnlyHighlights();
                applyEventFilter();
            }
        }
    };

    //region Presentation
    /**
     * Shows loading indicator.
     */
    private void showRefreshing() {
        // Null after onDestroyView, since fetch and timer callbacks can still arrive later.
        if (mSwipeRefreshLayout == null) {
            return;
        }

        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Hides loading indicator.
     */
    private void hideRefreshing() {
        if (mSwipeRefreshLayout == null) {
            return;
        }

        mSwipeRefreshLayout.setRefreshing(false);
    }
    //endregion

    //region Lifecycle
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        filterPreferences = new LiveTickerFilterPreferences(getActivity());
        filterEnabled = filterPreferences.isOnlyHighlights();

        final BundleBuilder bundleBuilder = BundleBuilder.wrap(getArguments());
        seasonId = bundleBuilder.getSeasonId();
        tournamentId = bundleBuilder.getTournamentId();
        match = bundleBuilder.getMatch();
        viewStyle = bundleBuilder.getStyle();

        // The adapter must exist before any events are loaded, because displayEvents passes every
        // list to it.
        adapter = new LiveTickerAdapter(getActivity(), match, viewStyle);
        adapter.addFilterStreamListener(filterStreamListener);
        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.broom, R.color.wood_smoke, R.color.broom, R.color.wood_smoke);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        refreshRunnable = () -> fetchLiveTickerEvents();

        // Cached events are emitted before the fetch starts. Their score and list updates arrive
        // later through the main-thread scheduler.
        loadCachedEvents();

        fetchLiveTickerEvents();

        // Both loads have already been started, but their subscribers read this flag only in
        // main-thread callbacks that run after this method returns.
        isLiveMatch = MatchUtils.isLive(match);

        // Friendly matches get no bet box ad
        if (match != null
                && match.tournament != null
                && !SeasonTournament.isFriendlySeasonTournament(match.tournament.id)) {
            // load ad
            AdUtil.showAd(this, AdUtil.Type.BWIN_BOX, 58767);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_live_ticker, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);

        // onCreateView runs before onViewCreated, so the bound views and the layout manager
        // already exist when the adapter is attached.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The event subscribers are unbound with the view, so an in-flight fetch can no longer
        // clear loading.
        loading = false;
        // Removes any pending 30-second refresh, so the runnable does not fire after the view is
        // gone.
        cancelScheduledRefresh();
    }
    //endregion

    //region AdUtil.AdViewHolder
    @Override
    public AdBannerView getBannerView() {
        // The banner that the ad utility fills; it is null once the view has been unbound.
        return betBoxBanner;
    }

    @Override
    @NonNull
    public SASInterstitialView getInterstitialView() {
        return null;
    }
    //endregion

    //region System
    @Override
    public void setUserVisibleHint(boolean currentlyVisible) {
        super.setUserVisibleHint(currentlyVisible);
        // Only becoming visible sends tracking and requests ads.
        if (!currentlyVisible) {
            return;
        }


        final BVBTrackingMap trackingMap = GoogleTracker.<BVBTrackingMap>createTrackingMap(getActivity(), BVBTrackingMap.class);
        // This can run before onViewCreated has set the fields, so the match and tournament id are
        // read from the arguments while still unset. A tournament id of 0 counts as unset.
        if (match == null) {
            match = BundleBuilder.wrap(getArguments()).getMatch();
        }
        if (tournamentId == 0) {
            tournamentId = BundleBuilder.wrap(getArguments()).getTournamentId();
        }

        // Friendly tournaments are tracked even without a match; relegation and all other
        // tournaments are tracked only when a match is known.
        if (MatchUtils.isFriendlyTournament(tournamentId)) {
            trackingMap.showFriendlyLiveticker();
        } else if (MatchUtils.isRelegationTournament(tournamentId) && (match != null)) {
            trackingMap.showRelegationLiveticker();
        } else if (match != null){
            trackingMap.showLiveticker(TrackingUtils.competitionName(BvbApplication.getAppContext().getResources(), tournamentId).toLowerCase());
        }

        // The section ad type comes from getAdTypeForTournament; for example, tournament 3 gives
        // MATCH_CENTER_DFB_CUP_LIVE_TICKER.
        withAdViewHolder((AdUtil.AdViewHolder adViewHolder) -> {
            AdUtil.showAdForSection(adViewHolder, getAdTypeForTournament(tournamentId), true);
        });

        // In MATCH_DAY style, the bet box ad is also requested on each visibility, with the same
        // friendly-match exclusion as in onViewCreated.
        if (viewStyle == ViewStyle.MATCH_DAY
                && match != null
                && match.tournament != null
                && !SeasonTournament.isFriendlySeasonTournament(match.tournament.id)) {
            // load ad
            AdUtil.showAd(this, AdUtil.Type.BWIN_BOX, 58767);
        }
    }

    @Override
    public void setMenuVisibility(boolean fragmentVisible) {
        super.setMenuVisibility(fragmentVisible);

        // Schedule live ticker updates
        if (fragmentVisible && !loading && isLiveMatch) {
            fetchLiveTickerEvents();
        } else if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each refresh subject emission triggers a fetch, which the loading guard ignores while
        // another fetch is running.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(v -> fetchLiveTickerEvents());
    }

    @Override
    public void onRefresh() {
        fetchLiveTickerEvents();
    }
    //endregion

    //region Loading
    /**
     * Schedules a refresh in 30 seconds.
     */
    private void scheduleRefresh() {
        // Allows at most one pending refresh: while a handler exists this does nothing, which is
        // why the subscribers cancel before they schedule.
        if (handler != null) {
            return;
        }

        handler = new Handler();
        // The delay is 1000 * 30 = 30000 ms, that is, 30 seconds.
        handler.postDelayed(refreshRunnable, 1000 * 30);
    }

    private void cancelScheduledRefresh() {
        // Nulling the handler lets the next scheduleRefresh post again.
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler = null;
        }
    }

    /**
     * Loads match events.
     *
     * @param eventSubject The subject for the events.
     */
    private void loadEvents(PublishSubject<List<MatchLiveTickerEvent>> eventSubject) {
        // Match score observable
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, eventSubject)
                        .subscribeOn(Schedulers.immediate())
                        .observeOn(Schedulers.computation())
                        .map(it -> {
                            // The raw list is stored on the computation thread before the score is
                            // computed from it, for later use by applyEventFilter.
                            events = it;
                            return MatchLiveTickerEventUtils.getMatchScore(match, it);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
        )
                .subscribeOn(Schedulers.immediate())
                .subscribe(matchScoreWrapper -> {
                    // After the score update, the loading flag is cleared and the timer restarted.
                    // A live match is therefore fetched again 30 seconds after each result, cached
                    // or fresh.
                    updateScores(matchScoreWrapper);
                    loading = false;
                    cancelScheduledRefresh();

                    if (isLiveMatch) {
                        scheduleRefresh();
                    }

                    hideRefreshing();
                }, throwable -> {
                    // The error path does the same except for the score update, so a failed fetch
                    // of a live match is still retried after 30 seconds.
                    loading = false;
                    cancelScheduledRefresh();

                    if (isLiveMatch) {
                        scheduleRefresh();
                    }

                    hideRefreshing();
                });

        // Match events observable
        LiveTickerMatchCenterFragment fragment = this;
        // Second subscriber of the same subject. Comments are dropped when the highlights filter
        // is on, then filterTickerEvents is applied with the app language and the value 2, and the
        // result goes to the adapter.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, eventSubject)
                        .observeOn(Schedulers.computation())
                        .map(list ->
                                        MatchLiveTickerEventUtils.filterTickerEvents(
                                                filterEnabled ?
                                                        MatchLiveTickerEventUtils.removeComments(list) :
                                                        list,
                                                new UserPreferences(getContext()).getApplicationLanguage(),
                                                2)
                        )
                        .observeOn(AndroidSchedulers.mainThread())
        )
                .subscribeOn(Schedulers.immediate())
                .subscribe(matchEventList -> {
                    fragment.displayEvents(matchEventList);
                }, throwable -> {
                    // Errors here are only logged; the loading flag and the timer are handled by
                    // the score chain.
                    L.errorStack("loadLiveTickerEvents", throwable);
                });
    }

    /**
     * Updates the current match scores with the score wrapper.
     *
     * @param matchScoreWrapper The score to apply.
     */
    private void updateScores(MatchScoreWrapper matchScoreWrapper) {
        // The wrapper's home and away values are written into the team scores of the match in
        // place. This is the same match object that was handed to the adapter's constructor.
        if (match == null) {
            return;
        }

        match.getHomeTeam().score.finalScore = matchScoreWrapper.homeScore;
        match.getAwayTeam().score.finalScore = matchScoreWrapper.awayScore;
    }

    /**
     * Emits the cached live ticker events of the current match, if there are any.
     */
    private void loadCachedEvents() {
        // Is there a current match?
        if (match == null) {
            return;
        }

        // Use a publish subject to broadcast the events to every observable
        PublishSubject<List<MatchLiveTickerEvent>> eventSubject = PublishSubject.create();

        // Load events based on the event subject
        loadEvents(eventSubject);

        // Check the cache
        List<MatchLiveTickerEvent> liveTickerEventList =
                CacheProvider.getMatchLiveTickerEvents(getContext(), this.tournamentId, seasonId, match.id);

        // The two subscriptions are made before emitting because a PublishSubject does not replay.
        // The cached list is reversed in place to match the order of fetched lists. Completing
        // without an emission changes neither the list nor the loading flag.
        if (liveTickerEventList != null && !liveTickerEventList.isEmpty()) { // Emit event
            Collections.reverse(liveTickerEventList);
            eventSubject.onNext(liveTickerEventList);
        }
        eventSubject.onCompleted();
    }

    private void applyEventFilter() {
        // Before the first emission there are no stored events, so nothing is redrawn.
        if (events == null) {
            return;
        }
        List<MatchLiveTickerEvent> filteredEvents = filterEnabled ?
                MatchLiveTickerEventUtils.removeComments(events) :
                events;
        // Uses the same steps and arguments as the filtering in loadEvents, but runs on the main
        // thread.
        displayEvents(
                MatchLiveTickerEventUtils.filterTickerEvents(
                        filteredEvents,
                        new UserPreferences(getContext()).getApplicationLanguage(),
                        2
                )
        );
    }

    /**
     * Fetches the live ticker events of the current match from the API.
     */
    private void fetchLiveTickerEvents() {
        // Guard
        if (loading) {
            // While a fetch is in flight, swipes, timer ticks and refresh emissions start nothing
            // new.
            return;
        }

        // Is there a current match?
        if (match == null) {
            L.warnWithCaller("No current match! Live ticker will not load anything!");
            return;
        }

        // Set before the request, so repeated calls return at the guard until a result, an error
        // or onDestroyView clears the flag.
        loading = true;

        showRefreshing();

        // Use a publish subject to broadcast the events to every observable
        PublishSubject<List<MatchLiveTickerEvent>> eventSubject = PublishSubject.create();

        // Get network call
        RallaLorAPIClient
                .getCacheOnlyApi(getActivity())
                .getMatchEvents(tournamentId, seasonId, match.id)
                // Reverse the event order
                .map(list -> {
                    // Reverses the fetched list in place on the io thread, before it reaches the
                    // subject.
                    Collections.reverse(list);
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((liveTickerEventList) -> {
                    // The response is delivered through the main-thread scheduler after this
                    // method has returned, so the two subscriptions from loadEvents below are
                    // already listening when it is emitted.
                    RallaLorCacheOnlyApi.resetSubject.onNext(null);
                    eventSubject.onNext(liveTickerEventList);
                    eventSubject.onCompleted();
                }, throwable -> {
                    L.errorStack("LiveTickerMatchCenterFragment: can't load live ticker", throwable);
                    // The failure is passed to the subject, whose score subscriber hides the
                    // indicator and reschedules live matches. loading is also cleared here.
                    loading = false;
                    eventSubject.onError(throwable);
                    RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                });

        // Load events based on the event subject
        loadEvents(eventSubject);
    }

    /**
     * Displays the given match events on the {@link LiveTickerAdapter}.
     *
     * @param matchEvents The live ticker events to display.
     */
    private void displayEvents(List<MatchLiveTickerEvent> matchEvents) {
        // Replaces the adapter's data with the filtered list.
        adapter.setData(matchEvents);
    }
    //endregion

    public static AdUtil.Type getAdTypeForTournament(int tournamentId) {
        // Maps tournament ids to ad types: 2 gives the CL type, 4 and 19 give the EL type, 3 gives
        // the DFB cup type, and any other id, such as 1, gives the Bundesliga type.
        switch(tournamentId) {
            case 2: {
                return AdUtil.Type.MATCH_CENTER_CL_LIVE_TICKER;
            }
            case 4:
            case 19: {
                return AdUtil.Type.MATCH_CENTER_EL_LIVE_TICKER;
            }
            case 3: {
                return AdUtil.Type.MATCH_CENTER_DFB_CUP_LIVE_TICKER;
            }
            default: {
                return AdUtil.Type.MATCH_CENTER_BUNDESLIGA_LIVE_TICKER;
            }
        }
    }
}
