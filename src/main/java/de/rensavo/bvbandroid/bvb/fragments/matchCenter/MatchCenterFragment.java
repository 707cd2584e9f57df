/*
 * Shows one tournament's match center: a pager of pages for the focused match, a compass strip
 * over those pages, and the match carousel owned by the hosting MainActivity. onCreate seeds a
 * MatchCenterStore from the fragment arguments, and onCreateView builds the pager and compass
 * adapters from that store. onResume loads the season from cache and network when the store has no
 * match yet, registers this fragment as the carousel's listener and loads the carousel's matches.
 * Each focused match goes into the store, a page is chosen into currentPage, and the pager items
 * are rebuilt and reattached. onPause saves the pager position and removes the listeners, so the
 * host must be a MainActivity whenever the fragment is resumed or paused.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.adapter.matchCenter.MatchCenterPagerAdapter;
import de.rensavo.bvbandroid.bvb.adapter.matchCenter.MatchCenterPagerAdapter.PAGES;
import de.rensavo.bvbandroid.bvb.adapter.matchCenter.MatchCenterPagerAdapter.PagerItem;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.utils.LiveStateUtil;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.CompassNavigationArrayAdapter;
import de.rensavo.bvbandroid.bvb.views.CompassNavigationView;
import de.rensavo.bvbandroid.bvb.views.LoadingView;
import de.rensavo.bvbandroid.bvb.views.MatchCarousel;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Season;
import de.rallalor.core.lib.utils.tracking.TrackingUtils;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.utils.BlackListUtils;
import de.rallalor.core.utils.MatchUtils;
import de.rallalor.core.utils.SeasonUtils;
import de.rallalor.core.utils.stores.MatchCenterStore;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements both carousel listeners; only focus changes have an effect, as the click and
 * long-click callbacks are empty.
 */
public class MatchCenterFragment extends ContentFragment implements MatchCarousel.OnMatchClickListener, MatchCarousel.OnMatchFocusListener {

    @BindView(R.id.matchCenterContainer)
    FrameLayout mContainer;
    @BindView(R.id.matchCenterViewPager)
    ViewPager mViewPager;
    @BindView(R.id.matchCenterLoadingView)
    LoadingView mLoadingView;
    @BindView(R.id.loadingErrorTextView)
    TextView mLoadingErrorTextView;
    @BindView(R.id.matchcenterCompassNavigationView)
    CompassNavigationView mCompassNavigationView;

    /**
     * The latest match passed to onMatchFocused; may be null.
     */
    private Match focusedMatch;
    /**
     * Set to focusedMatch at the end of each updatePageSelection, so selectPageForPastMatch
     * compares the new match with the previous focus.
     */
    private Match lastPastFocusedMatch;
    /**
     * Set only at the end of selectPageForUpcomingMatch and compared there by event status on the
     * next call.
     */
    private Match lastFocusedMatch;
    private Snackbar snackbar;
    private BundleBuilder bundleBuilder;

    private MatchCenterPagerAdapter pagerAdapter;
    private MatchCenterStore matchCenterStore;

    /**
     * The real pager position that applyFocusedMatch restores. It is set by setupPagerAdapter, by
     * the two select methods and by onPause.
     */
    private int currentPage;

    /**
     * Rebuilt from the store's round whenever a match is focused, and handed to compassAdapter so
     * the compass labels match the pager pages.
     */
    private List<PagerItem> pagerItems = new ArrayList<>();
    private List<Match> carouselMatches = new ArrayList<>();
    private MatchCenterCompassAdapter compassAdapter;

    /**
     * Static, so every instance shares it; applySeasonData clears it and isAwaitingSeasonData
     * reads it.
     */
    private static boolean isWaitingForSeasonData;

    /**
     * A null match, or a PAST_MATCH in a tournament that has match days, selects the SPIELTAG
     * page. Otherwise the pager keeps its current position when the last focused match had the
     * same event status, else it resets to page 0. E.g. moving from one upcoming match to another
     * keeps the page, and moving from a match of another status to an upcoming one gives 0.
     */
    private void selectPageForUpcomingMatch(@Nullable Match match) {
        if (match == null || (match.tournament != null && !MatchUtils.hasNoMatchDays(match.tournament.id) && match.eventStatus == Match.EventStatus.PAST_MATCH)) {
            currentPage = pagerAdapter.indexOfPage(PAGES.SPIELTAG);
        } else {
            if (lastFocusedMatch != null && match.getEventStatus() == lastFocusedMatch.getEventStatus()) {
                currentPage = pagerAdapter.getRealPosition();
            } else {
                currentPage = 0;
            }
        }
        // Stores the field rather than the parameter; onMatchFocused sets focusedMatch to the same
        // match before this runs.
        lastFocusedMatch = focusedMatch;
    }

    /**
     * The pager position is kept when the tournament has no match days, or when the previous
     * past-focused match had the same event status. Every other case, a null match included,
     * resets to page 0.
     */
    private void selectPageForPastMatch(@Nullable Match match) {
        if ((match != null && match.tournament != null && MatchUtils.hasNoMatchDays(match.tournament.id))
                || (lastPastFocusedMatch != null && match != null && match.getEventStatus() == lastPastFocusedMatch.getEventStatus())) {
            currentPage = pagerAdapter.getRealPosition();
        } else {
            currentPage = 0;
        }
    }

    /**
     * Package-private static read of the shared waiting flag.
     */
    static boolean isAwaitingSeasonData() {
        return isWaitingForSeasonData;
    }

    @NonNull
    private BundleBuilder getBundleBuilder() {
        // Wraps the fragment's argument bundle on each call; initMatchCenterStore and
        // configureNavigationBar read the values newInstanceWithOptions put there.
        return BundleBuilder.wrap(getArguments());
    }

    /**
     * The store gets the season and match day even if applySeasonData then returns early because
     * getActivity() is null.
     */
    private void onSeasonLoaded(Season season) {
        hideLoading();
        matchCenterStore.setSeason(season);
        // The match day is set from the season's id, replacing the season id taken from the
        // arguments.
        matchCenterStore.setMatchDay(season.getId());
        // The match comes from SeasonUtils.getCurrentMatch and the tab is the one already in the
        // store.
        applySeasonData(SeasonUtils.getCurrentMatch(season), season, matchCenterStore.getSelectedTab());
        mLoadingErrorTextView.setVisibility(View.GONE);
    }

    private void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    private void setupPagerAdapter() {
        // The adapter keeps a reference to matchCenterStore, so initMatchCenterStore must have run
        // first; onCreate guarantees this.
        pagerAdapter = new MatchCenterPagerAdapter(getContext(), getChildFragmentManager(), matchCenterStore);
        pagerItems = new ArrayList<>();
        pagerItems = pagerAdapter.buildPagerItems(matchCenterStore.getRound());
        // SPIELTAG is the default page; when indexOfPage returns -1 because the built items lack
        // it, SPIELPLAN is used instead.
        currentPage = pagerAdapter.indexOfPage(PAGES.SPIELTAG);
        if (currentPage == -1) {
            currentPage = pagerAdapter.indexOfPage(PAGES.SPIELPLAN);
        }
        pagerAdapter.attachToPager(mViewPager);
    }

    /**
     * Seeds the store from the fragment arguments. The store's round receives the tournament id;
     * loadMatchesForCarousel and onResume later read it back as the tournament.
     */
    private void initMatchCenterStore() {
        bundleBuilder = getBundleBuilder();
        matchCenterStore = new MatchCenterStore();
        matchCenterStore.setRound(bundleBuilder.getTournamentId());
        matchCenterStore.setSelectedTab(bundleBuilder.getRoundIndex());
        matchCenterStore.setMatch(bundleBuilder.getMatch());
        matchCenterStore.setMatchDay(bundleBuilder.getSeasonId());
    }

    /**
     * A negative round becomes the key "current_round"; e.g. -1 → "current_round", 5 → "5". On a
     * cache miss nothing happens, and onResume still requests the network.
     */
    private void loadSeasonFromCache(int tournamentId, int round) {
        String roundString = String.valueOf(round);
        if (round < 0) {
            roundString = "current_round";
        }
        // A synchronous cache read whose result is applied at once on the calling thread.
        Season season = CacheProvider.getSeasonForRound(getContext(), tournamentId, roundString);
        if (season != null) {
            onSeasonLoaded(season);
        }
    }

    private void loadSeasonFromNetwork(int tournamentId, int round) {
        // The loading view is shown before the request and hidden by onSeasonLoaded or by the
        // error handler.
        showLoading();
        String roundString = String.valueOf(round);
        if (round < 0) {
            roundString = "current_round";
        }
        final Observable<Season> seasonObservable = RallaLorAPIClient.getOfflineApi(requireActivity()).getTournamentSeasonSchedule(tournamentId, roundString);

        // The request is bound to this fragment and its lifecycle, and results arrive on the main
        // thread because onSeasonLoaded changes views. A failure only hides the loading view and
        // logs the message.
        LifecycleObservable.bindFragmentLifecycle(MatchCenterFragment.this.lifecycle(),
                AppObservable.bindFragment(this, seasonObservable).observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe(this::onSeasonLoaded, throwable -> {
            hideLoading();
            L.errorWithCaller(throwable.getLocalizedMessage());
        });
    }

    /**
     * Requests the schedule for the store's round, which holds the tournament id, and hands the
     * result to the activity's carousel. Without an attached activity nothing is requested.
     */
    private void loadMatchesForCarousel() {
        final MainActivity activity = (MainActivity) getActivity();

        if (activity == null) {
            return;
        }

        final Observable<List<Match>> loadSeasonMatchesObservable = RallaLorAPIClient.getOfflineApi(BvbApplication.getAppContext()).getScheduleByTournament(matchCenterStore.getRound());

        final MatchCenterFragment fragment = this;
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, loadSeasonMatchesObservable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Match>>() {
            // Runs after onNext has stored the list. With no matches, the compass, pager and
            // carousel become invisible. Otherwise the carousel gets the list and scrolls to the
            // argument match, if one was given. Then, 100 ms later through the view's message
            // queue, it focuses that match or the one at MatchUtils.getFocusIndex.
            @Override
            public void onCompleted() {
                // The view may already have been destroyed
                if (fragment.getView() == null) {
                    return;
                }

                if (carouselMatches == null || carouselMatches.size() == 0) {
                    //Hide the carousel and container if there are no matches.
                    mCompassNavigationView.setVisibility(View.INVISIBLE);
                    mViewPager.setVisibility(View.INVISIBLE);
                    activity.mMatchCarousel.setVisibility(View.INVISIBLE);
                    return;
                }

                activity.mMatchCarousel.setMatches(carouselMatches);
                if (bundleBuilder.getMatch() != null) {
                    // indexOf finds the argument match in the loaded list by Match.equals.
                    activity.mMatchCarousel.getViewPager().setCurrentItem(carouselMatches.indexOf(bundleBuilder.getMatch()));
                }
                activity.mMatchCarousel.setVisibility(View.VISIBLE);
                mCompassNavigationView.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);

                // Focus match
                fragment.getView().postDelayed(() -> applyFocusedMatch(bundleBuilder.getMatch() != null ? bundleBuilder.getMatch() : carouselMatches.get(MatchUtils.getFocusIndex(carouselMatches))), 100);
            }

            @Override
            public void onError(Throwable e) {
                // A failed load is only logged; carousel and pager visibility stay as they were.
                L.warnWithCaller("loadMatchesForMatchCarousel: " + e.getLocalizedMessage());
            }

            @Override
            public void onNext(List<Match> matches) {
                // The old list is emptied and then the field is pointed at the delivered list, so
                // onCompleted works on the server's list.
                carouselMatches.clear();
                carouselMatches = matches;
            }
        });
    }

    /**
     * A convenience variant of {@link #newInstanceWithOptions(int, String, int, boolean, Match, int)}.
     *
     * @param tournamentId   the tournament id to show.
     * @param tournamentName the name of the tournament.
     * @return a MatchCenterFragment with the attached params.
     */
    public static MatchCenterFragment newInstance(int tournamentId, String tournamentName) {
        // Uses round -1, which selects the current round, no live jump, no match and season id 0.
        return newInstanceWithOptions(tournamentId, tournamentName, -1, false,
                null, 0);
    }

    /**
     * A {@link MatchCenterFragment} instance to show a tournament's matches according to the given
     * option values.
     *
     * @param tournamentId   the tournament id to show.
     * @param tournamentName the name of the tournament to show.
     * @param roundID        the round of the tournament to show; a negative value selects the current round.
     * @param jumpToLiveData whether to jump to the live data.
     * @param match          the match to focus, may be null.
     * @param seasonID       season id of the match
     * @return a MatchCenterFragment with the attached params.
     */
    public static MatchCenterFragment newInstanceWithOptions(int tournamentId, String tournamentName,
                                                             int roundID, boolean jumpToLiveData,
                                                             Match match, int seasonID) {
        // Each option is stored in the argument bundle; initMatchCenterStore and
        // configureNavigationBar read the values back through BundleBuilder.wrap.
        return BundleBuilder.create()
                .withTournamentId(tournamentId)
                .withTournamentName(tournamentName)
                .withRoundIndex(roundID)
                .withMatch(match)
                .withSeasonId(seasonID)
                .withJumpToLiveTicker(jumpToLiveData)
                .applyTo(new MatchCenterFragment());
    }

    public static MatchCenterFragment newInstanceForMatch(int tournamentId, String tournamentName, Match match, int seasonId) {
        // Uses round -1 (the current round) and sets the live-jump flag for the given match.
        return newInstanceWithOptions(tournamentId, tournamentName, -1, true, match, seasonId);
    }

    private void showLoading() {
        // The binding nulls this view in onDestroyView, so a call after that does nothing.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the match to the adapter and the store, rebuilds the pager items for the store's
     * round, refreshes the compass and reattaches the pager at currentPage. It runs through
     * runOnUiThread and through a delayed post, so the view fields may already be null here; the
     * checks skip the view work in that case.
     */
    private void applyFocusedMatch(Match match) {
        pagerAdapter.setMatch(match);
        matchCenterStore.setMatch(match);
        pagerItems = pagerAdapter.buildPagerItems(matchCenterStore.getRound());
        compassAdapter.setItems(pagerItems);
        if (mCompassNavigationView != null) {
            mCompassNavigationView.setAdapter(compassAdapter);
        }
        if (mViewPager != null) {
            pagerAdapter.attachToPager(mViewPager);
            // Moves the pager to the page chosen by the select methods, or to the position saved
            // in onPause.
            pagerAdapter.setRealCurrentItem(currentPage);
            pagerAdapter.refreshPagerItems();
        }
    }

    private void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when getActivity() returns null; in that case the waiting flag and the store are left
     * untouched.
     */
    private void applySeasonData(Match match, Season season, int selectedTab) {
        // The waiting flag is cleared only once an activity is attached.
        if (getActivity() == null) return;
        isWaitingForSeasonData = false;
        matchCenterStore.setMatch(match);
        matchCenterStore.setSeason(season);
        matchCenterStore.setSelectedTab(selectedTab);
    }

    /**
     * A PAST_MATCH takes the past-match rules; null and every other status take the upcoming
     * rules.
     */
    private void updatePageSelection(@Nullable Match match) {
        if (match != null && match.eventStatus == Match.EventStatus.PAST_MATCH) {
            selectPageForPastMatch(match);
        } else {
            selectPageForUpcomingMatch(match);
        }

        // Recorded after the selection so the next call compares with this focus.
        lastPastFocusedMatch = focusedMatch;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A match from the arguments means onResume skips the season loads, so the stored data is
        // applied once the view has been laid out.
        if (matchCenterStore.getMatch() != null) {
            view.post(() -> applySeasonData(matchCenterStore.getMatch(), matchCenterStore.getSeason(), matchCenterStore.getSelectedTab()));
        }
    }

    @Override
    public void configureNavigationBar(NavigationBarView navigationBarView) {
        super.configureNavigationBar(navigationBarView);
        BundleBuilder arguments = getBundleBuilder();
        // The title comes from BlackListUtils, using the tournament id and name from the
        // arguments.
        String blackListedCompetitionName = BlackListUtils.getBlackListedCompetitionName(navigationBarView.getContext(),
                arguments.getTournamentId(),
                arguments.getTournamentName());
        navigationBarView.setTitle(blackListedCompetitionName);
    }

    @Override
    public boolean usesDefaultMargins() {
        return true;
    }

    /**
     * Left empty; the insets are applied as container padding in onInsetsChanged instead.
     */
    @Override
    protected void applyDeviceMargins(boolean usesDeviceMargins) {
    }

    @Override
    public void onInsetsChanged(Rect insets) {
        // The container may be unbound when insets arrive, in which case they are ignored.
        if (mContainer != null) {
            mContainer.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // matchCenterStore must exist before onCreateView (setupPagerAdapter) and onResume read it.
        initMatchCenterStore();

        // Starts a live-state fetch; the callback ignores the result.
        LiveStateUtil.getInstance(getContext()).fetchLiveState(isLive -> {
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_center, container, false);
        unbinder2 = ButterKnife.bind(this, view);
        mViewPager.setOffscreenPageLimit(1);
        setupPagerAdapter();
        compassAdapter = new MatchCenterCompassAdapter(requireActivity(), pagerItems);
        mCompassNavigationView.setAdapter(compassAdapter);
        mViewPager.addOnPageChangeListener(mCompassNavigationView);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields, which is why the later view helpers check for null.
        unbinder2.unbind();
        dismissSnackbar();
    }

    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        // The saved state is intentionally ignored.
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the pager position before the listeners are dropped, so the next focus restores
        // the same page.
        currentPage = pagerAdapter.getRealPosition();
        // The listeners are set again in onResume.
        final MatchCarousel mMatchCarousel = ((MainActivity) requireActivity()).mMatchCarousel;
        mMatchCarousel.setOnMatchClickListener(null);
        mMatchCarousel.setOnMatchFocusListener(null);
    }

    @Override
    public void onMatchFocused(@Nullable Match match) {
        // The store and page selection update even without getActivity(); only the view work below is
        // skipped.
        focusedMatch = match;
        matchCenterStore.setMatch(focusedMatch);
        updatePageSelection(match);

        if (getActivity() == null) {
            L.warnWithCaller("Outside of life cycle. Not changing focus.");
            return;
        }

        // runOnUiThread runs the view work at once when already on the UI thread, or otherwise
        // posts it there.
        getActivity().runOnUiThread(() -> applyFocusedMatch(match));
    }

    @Override
    public void onMatchClicked(@NonNull Match match) {
    }

    @Override
    public void onMatchLongClicked(@NonNull Match match) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Season loads happen only when no match is in the store, i.e. none came with the
        // arguments and none has been focused. The cache result, if any, is applied first and the
        // network result replaces it later.
        if (matchCenterStore.getMatch() == null) {
            loadSeasonFromCache(bundleBuilder.getTournamentId(), bundleBuilder.getRoundIndex());
            loadSeasonFromNetwork(bundleBuilder.getTournamentId(), bundleBuilder.getRoundIndex());
        }

        // The cast requires requireActivity() to return a MainActivity. The listeners are set again on every onResume
        // call.
        final MatchCarousel mMatchCarousel = ((MainActivity) requireActivity()).mMatchCarousel;
        mMatchCarousel.setOnMatchClickListener(this);
        mMatchCarousel.setOnMatchFocusListener(this);

        BVBTrackingMap trackingMap = GoogleTracker.createTrackingMap(BvbApplication.getAppContext(), BVBTrackingMap.class);
        // The competition name is looked up from the store's round, which holds the tournament id,
        // and lowercased for tracking.
        trackingMap.showMatchIndex(TrackingUtils.competitionName(BvbApplication
                .getAppContext()
                .getResources(), matchCenterStore.getRound()).toLowerCase());

        // Runs on every resume, so the carousel is reloaded and refocused each time.
        loadMatchesForCarousel();
    }

    /**
     * Labels the compass with the pager item titles. A click moves the outer fragment's
     * pagerAdapter to that item.
     */
    class MatchCenterCompassAdapter extends CompassNavigationArrayAdapter<PagerItem> {
        private final Context context;

        private MatchCenterCompassAdapter(Context context, List<PagerItem> items) {
            // The superclass gets the application context, while views are inflated with the given
            // context.
            super(context.getApplicationContext());
            this.context = context;
            setItems(items);
        }

        @Override
        @NonNull
        public View getPageView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new view gets its click listener once; the listener reads the position from the
            // tag at click time.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.matchcenter_compass_navigation_item, parent, false);
                convertView.setOnClickListener(v -> {
                    Integer pageNumber = (Integer) v.getTag();
                    if (pagerAdapter != null) {
                        pagerAdapter.setRealCurrentItem(pageNumber);
                    }
                });
            }

            // The tag is updated on every bind, so a recycled view switches to the page it
            // currently shows.
            convertView.setTag(position);

            PagerItem item = getItem(position);

            if(item != null) {
                TextView textView = (TextView) convertView;
                textView.setText(item.getTitle());
            }
            return convertView;
        }

        @Override
        @NonNull
        public View createIndicatorView(ViewGroup parent) {
            // The indicator uses the news compass indicator layout.
            return LayoutInflater.from(context).inflate(R.layout.news_compass_navigation_indicator, parent, false);
        }
    }
}
