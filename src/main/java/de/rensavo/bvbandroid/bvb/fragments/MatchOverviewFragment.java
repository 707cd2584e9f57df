/*
 * Shows the list of matches, first from the local cache and then from a fresh load, with a
 * progress bar visible while a load is running. Each result goes through handleLoadedMatches,
 * which sorts the list, builds a new adapter and scrolls to the first live or upcoming entry; it
 * also fills in the team data of the next match from a separate match-facts load. A load starts
 * when the view is created, when a MatchDayEvent arrives, when RallaLorCacheOnlyApi.refreshSubject
 * emits, or when the retry action on the offline snackbar is tapped.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.listener.SnackbarScrollListener;
import de.rensavo.bvbandroid.bvb.adapter.topNews.MatchOverviewAdapter;
import de.rensavo.bvbandroid.bvb.events.MatchDayEvent;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.SnackbarUtils;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.MatchFacts;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.RallaLorCacheOnlyApi;
import de.rallalor.core.utils.MatchUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchOverviewFragment extends ContentFragment {

    @BindView(R.id.matchOverviewLoading)
    ProgressBar mProgressBar;
    @BindView(R.id.matchOverviewList)
    RecyclerView mRecyclerView;
    @BindView(R.id.contentFrameLayout)
    FrameLayout mContentFrameLayout;

    private MatchOverviewAdapter mAdapter;
    /**
     * Set only by newInstance, so a fragment rebuilt through the no-argument constructor has it
     * null; configureNavigationBar covers that case by falling back to the application resources.
     */
    private Resources mResources;

    public static MatchOverviewFragment newInstance(@NonNull Context context) {
        MatchOverviewFragment matchOverviewFragment = new MatchOverviewFragment();
        matchOverviewFragment.mResources = context.getResources();
        return matchOverviewFragment;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_match_overview, container, false);

        unbinder2 = ButterKnife.bind(this, v);

        // Sizes the content frame to the host's scroll area minus the navigation bar, e.g. a
        // scroll view 1800 high with a 150-high nav bar gives a 1650-high frame; the bottom margin
        // uses the dp-based getter, unlike the height.
        withMainActivity(activity -> {
            final int realHeight = activity.getContentScrollView().getHeight();
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentFrameLayout.getLayoutParams();

            lp.height = realHeight - activity.getNavBarHeight();
            lp.bottomMargin = activity.getNavBarHeightDp();
            mContentFrameLayout.setLayoutParams(lp);
        });

        //RecyclerViw zeug
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder2.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cached matches are shown at once, then reloadMatches sets the loading state, which hides
        // the list again until the fresh result arrives or the load fails.
        loadMatches2();
        reloadMatches();
    }

    private void loadMatches2() {
        // An empty or missing cache is skipped, so the list stays unset until the network result
        // comes in.
        List<Match> matches = CacheProvider.getMatchOverview(getActivity());

        if (matches != null && !matches.isEmpty()) {
            handleLoadedMatches(matches);
        }
    }

    /**
     * Reloads the matches for this overview. Shows a loading indicator while the data is loaded.
     */
    protected void reloadMatches() {
        // On failure the error branch ends the loading state itself, because handleLoadedMatches,
        // which normally does so, is never reached.
        setLoading(true);

        loadMatches()
                .subscribe(this::handleLoadedMatches,
                        // Show error on loading error
                        throwable -> {
                            // Stop loading indicator
                            setLoading(false);
                            // Show an error snackbar with a retry action
                            showOfflineSnackbar();
                        });
    }

    @SuppressLint("Range")
    private void showOfflineSnackbar() {
        withActivity((activity) -> {
            SnackbarUtils
                    .makeSnackbarWithAction(activity.findViewById(R.id.mainCoordinatorLayout), R.string.general_offline,
                            -2, R.string.general_retry, (v) -> {
                                reloadMatches();
                            }).show();
        });
    }

    @Override
    public void configureNavigationBar(NavigationBarView navigationBar) {
        super.configureNavigationBar(navigationBar);

        // Guards against a fragment created without newInstance, where mResources was never set.
        if (mResources == null) {
            mResources = BvbApplication.getAppContext().getResources();
        }

        navigationBar.setTitle(mResources.getString(R.string.match_center_fragment_title));
        navigationBar.setHeaderLabel(mResources.getString(R.string.nav_drawer_alle_spiele_text));
    }

    protected void setLoading(boolean loading) {
        // Both views are null after unbind in onDestroyView, so a load that finishes after the
        // view is gone only skips the visibility changes.
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        }

        if (mProgressBar != null) {
            mProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * EventBus calls this for each posted MatchDayEvent while this instance is registered; every
     * event starts a full reload.
     */
    @Subscribe
    public void onMatchdayEvent(@NonNull MatchDayEvent matchDayEvent) {
        reloadMatches();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh subscription is bound to the fragment lifecycle, so it ends when the
        // matching teardown event is reached, not after a set number of resumes; it is observed on
        // the main thread so that reloadMatches can change views.
        withAdViewHolder(adViewHolder -> AdUtil.showAdForSection(adViewHolder, AdUtil.Type.INDEX, true));

        // Track view
        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showMatchOverview();

        // Every emission of RallaLorCacheOnlyApi.refreshSubject triggers reloadMatches.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(aVoid -> reloadMatches());
    }

    /**
     * Sorts the given list in place. A new adapter is created from that list on every call.
     */
    private void handleLoadedMatches(List<Match> matches) {
        // A result that arrives after onDestroyView finds no list to fill and is dropped,
        // including the match-facts load.
        if (mRecyclerView == null) {
            return;
        }
        // Sorting must come before findNextMatch and before the adapter is built, so that the
        // index from findFirstLiveOrUpcomingIndex refers to the same order the list shows.
        MatchUtils.sortMatches(matches);
        Match nextMatch = MatchUtils.findNextMatch(matches);

        // Without a next match, for example when every match is over, no match-facts request is
        // made.
        if (nextMatch != null) {
            loadMatchFacts(nextMatch)
                    .subscribe(new MatchFactsSubscriber(nextMatch));
        }

        mAdapter = new MatchOverviewAdapter(getActivity(), matches);
        mRecyclerView.setAdapter(mAdapter);
        // Each call builds a new adapter, so old scroll listeners are removed first; otherwise
        // they would stack up and keep their old adapters.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new SnackbarScrollListener(mAdapter));

        setLoading(false);

        // The list jumps to the first live or upcoming match, not to the top.
        int lastMatchIndex = mAdapter.findFirstLiveOrUpcomingIndex();
        mRecyclerView.scrollToPosition(lastMatchIndex);
    }

    /**
     * Static, so it holds no reference to the fragment and can outlive its view; it only changes
     * the Match object it was given.
     */
    private static class MatchFactsSubscriber extends Subscriber<MatchFacts> {
        private final Match match;

        MatchFactsSubscriber(Match match) {
            this.match = match;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            L.warnWithCaller("onError handleLoadedMatches: " + e.getLocalizedMessage());
        }

        @Override
        public void onNext(MatchFacts matchFacts) {
            // Replaces the team list of the next match, which is the same object held in the list
            // passed to the adapter, with the teams from the match facts.
            match.teams.clear();
            match.teams.addAll(matchFacts.teams);
        }
    }
}
