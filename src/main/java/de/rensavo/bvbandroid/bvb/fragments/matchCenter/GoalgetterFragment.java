/*
 * Shows the season's top-scorer list for the tournament and season ids stored in the fragment
 * arguments. When the view is created, any cached copy that has players is displayed at once. A
 * network request then runs, and its sorted result replaces the list when the request completes.
 * Every list is sorted by ascending rank before display, and the latest network result is kept in
 * the goalGetter field, which the completion callback reads. While the fragment is resumed, each
 * emission of the shared refresh subject starts another network fetch, and the loading indicator
 * stays visible for the duration of each fetch.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.matchCenter.GoalgetterAdapter;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.statistic.season.GoalGetter;
import de.rallalor.core.api.models.network.statistic.season.GoalGetterPlayer;
import de.rallalor.core.common.ScrollingHeaderFragment;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the goalgetter list of a tournament season.
 */
public class GoalgetterFragment extends ScrollingHeaderFragment {
    //region Fields
    @BindView(R.id.goalgetterList)
    RecyclerView mGoalgetterRecyclerView;

    /**
     * Bound together with the list in onCreateView and set back to null by the unbinder in
     * onDestroyView, which is why the presentation methods check for null.
     */
    @BindView(R.id.goalgetterLoadingView)
    ProgressBar mLoadingView;

    /**
     * Latest network result. It is written in the computation-thread map only when it has a player
     * list, written again in onNext, and read by onCompleted to fill the list.
     */
    private GoalGetter goalGetter = null;
    //endregion

    public static GoalgetterFragment newInstance(final int tournamentId, final int seasonId) {
        // The ids go into the fragment arguments so onViewCreated and reloadGoalGetter can read
        // them back, also after the fragment is recreated.
        BundleBuilder bundleBuilder = BundleBuilder.create();
        bundleBuilder.withTournamentId(tournamentId);
        bundleBuilder.withSeasonId(seasonId);

        GoalgetterFragment of = new GoalgetterFragment();
        bundleBuilder.applyTo(of);
        return of;
    }

    //region Lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_goalgetter, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);

        // Vertical list with a divider drawable between rows; the cast is needed because the
        // decoration is declared with the base type.
        mGoalgetterRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mGoalgetterRecyclerView.setLayoutManager(layoutManager);

        final RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        ((DividerItemDecoration)itemDecoration).setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.match_center_list_item_divider));
        mGoalgetterRecyclerView.addItemDecoration(itemDecoration);

        return fragmentView;
    }

    @Override
    protected void onViewStarted() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cached data is displayed first, so the list is already filled when the network request
        // started next finishes and replaces it.
        final BundleBuilder bundleBuilder = BundleBuilder.wrap(getArguments());
        //load cached data
        this.loadCachedGoalGetter(bundleBuilder.getTournamentId(), bundleBuilder.getSeasonId());
        // fetch data from the network
        this.fetchGoalGetter(bundleBuilder.getTournamentId(), bundleBuilder.getSeasonId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; callbacks that arrive afterwards hit the null checks in
        // showLoading, hideLoading and displayGoalGetter.
        unbinder.unbind();
    }
    //endregion

    //region Loading
    /**
     * Loads the cached goalgetter.
     */
    private void loadCachedGoalGetter(final int tournamentId, final int seasonId) {
        GoalGetter cachedGoalGetter = CacheProvider.getGoalGetter(getActivity(), tournamentId, seasonId);
        // Cached data is shown only when it has at least one player, so an empty or missing cache
        // leaves the list as it is until the network result arrives.
        if (cachedGoalGetter != null
                &&  cachedGoalGetter.getPlayers() != null
                && cachedGoalGetter.getPlayers().size() > 0) {
            // Sorts the cached list in place by ascending rank, so ranks 3, 1, 2 become 1, 2, 3.
            Collections.sort(
                    cachedGoalGetter.getPlayers(),
                    (player1, player2) -> player1.getRank() - player2.getRank()
            );
            displayGoalGetter(cachedGoalGetter, false);
        }
    }

    /**
     * Fetches the goalgetter from the server.
     */
    private void fetchGoalGetter(final int tournamentId, final int seasonId) {
        // Hidden again in both onCompleted and onError.
        this.showLoading();

        Observable<GoalGetter> goalGetterObservable = RallaLorAPIClient
                .getCacheOnlyApi(getActivity())
                .getGoalGetter(tournamentId, seasonId);

        // Requests on the io scheduler, sorts on the computation scheduler and delivers to the
        // main thread; the lifecycle bindings end the subscription together with the fragment.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, goalGetterObservable)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map(goalGetter -> {
                            // A result without a player list is passed on unsorted and does not
                            // update the field here, though onNext still stores it.
                            if (goalGetter != null && goalGetter.getPlayers() != null) {
                                Collections.sort(
                                        goalGetter.getPlayers(),
                                        (goalGetterPlayer, goalGetterPlayer2) -> goalGetterPlayer.getRank() - goalGetterPlayer2.getRank()
                                );
                                GoalgetterFragment.this.goalGetter = goalGetter;
                            }
                            return goalGetter;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
        )
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<GoalGetter>() {
                    @Override
                    public void onCompleted() {
                        // On success, the shared reset subject is notified before the list is
                        // redrawn from the goalGetter field. If nothing was emitted, the field
                        // keeps its earlier value, and a null value gives an empty list.
                        RallaLorCacheOnlyApi.resetSubject.onNext(null);
                        displayGoalGetter(goalGetter, false);
                        GoalgetterFragment.this.hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure, the invalidate subject is notified and only the indicator is
                        // hidden, so any cached list already displayed stays visible.
                        RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                        GoalgetterFragment.this.hideLoading();
                    }

                    @Override
                    public void onNext(GoalGetter goalGetter) {
                        GoalgetterFragment.this.goalGetter = goalGetter;
                    }
                });
    }

    /**
     * Fetches again with the ids from the arguments; each call from the refresh subject in
     * onResume starts another request.
     */
    public void reloadGoalGetter(){
        final BundleBuilder bundleBuilder = BundleBuilder.wrap(getArguments());
        this.fetchGoalGetter(bundleBuilder.getTournamentId(), bundleBuilder.getSeasonId());
    }
    //endregion

    //region Presentation
    /**
     * Shows the loading icon.
     */
    void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the loading icon.
     */
    void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Displays the goalgetter on the {@link GoalgetterAdapter}.
     *
     * @param goalGetter The goalgetter to display, or null for an empty list.
     * @param showPlayerImages Flag handed to the {@link GoalgetterAdapter}.
     */
    void displayGoalGetter(GoalGetter goalGetter, final boolean showPlayerImages) {
        // Guards against calls made after onDestroyView has cleared the bound views.
        if (mGoalgetterRecyclerView == null) {
            L.warnWithCaller("There is a lifecycle issue! Tried to access recyclerView outside of fragment lifecycle! Aborted.");
            return;
        }

        // Each call fills a fresh list and sets a new adapter. A null goalGetter and a null player
        // list both give an empty list, but only the first logs a warning.
        List<GoalGetterPlayer> players = new ArrayList<>();

        if (goalGetter == null) {
            L.warn(this, "No goalgetter loaded. Fallback to empty view.");
        } else if (goalGetter.getPlayers() != null) {
            players.addAll(goalGetter.getPlayers());
        }

        GoalgetterAdapter adapter = new GoalgetterAdapter(getActivity(), players, showPlayerImages);
        mGoalgetterRecyclerView.setAdapter(adapter);
    }
    //endregion


    @Override
    public void onResume() {
        super.onResume();

        // Each emission of the shared refresh subject reloads the list on the main thread; the
        // subscription ends with the fragment lifecycle.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(v -> reloadGoalGetter());
    }
}
