/*
 * Shows a rank-sorted player list from a GoalGetter result for the argument tournament and season
 * and the fixed club id 2. onViewCreated shows a non-empty cached list first, then loads through
 * the cache-only API. The result is sorted on a computation thread and displayed on the main
 * thread. A Subscriber splits the outcome: onNext shows the list and hides the spinner,
 * onCompleted emits on resetSubject, and onError hides the spinner and emits on invalidateSubject.
 * A null result becomes an empty list. Each resume subscribes to refreshSubject for reloads.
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

public class GoalgetterBVBFragment extends ScrollingHeaderFragment
{
    // ==============================================================================
    // Properties
    // ==============================================================================

    @BindView(R.id.goalgetterLoadingView)
    ProgressBar mLoadingView;

    @BindView(R.id.goalgetterList)
    RecyclerView mGoalgetterRecyclerView;

    // ==============================================================================
    // Objects
    // ==============================================================================

    public static GoalgetterBVBFragment newInstance(int tournamentId, int seasonId)
    {
        // The ids are stored in the arguments Bundle, which the framework keeps across recreation.
        // onViewCreated reads them back from there.
        BundleBuilder builder = BundleBuilder.create();
        builder.withTournamentId(tournamentId);
        builder.withSeasonId(seasonId);

        GoalgetterBVBFragment fragment = new GoalgetterBVBFragment();
        builder.applyTo(fragment);

        return fragment;
    }

    // ==============================================================================
    // Private
    // ==============================================================================

    // Sorts the players of the given goal getter list by ascending rank, if there is one.
    static GoalGetter sortPlayersByRank(GoalGetter goalGetter)
    {
        // A null result or a null player list passes through unsorted. showGoalgetter then falls back to an empty list.
        if (goalGetter != null && goalGetter.getPlayers() != null) {
            // Sorts in place by ascending rank. For example, ranks 4, 1, 2 become 1, 2, 4.
            Collections.sort(goalGetter.getPlayers(), (lhs, rhs) -> lhs.getRank() - rhs.getRank());
        }

        return goalGetter;
    }

    private void loadCachedGoalgetter(int tournamentId, int seasonId)
    {
        // The cached lookup takes only the tournament and season ids, not the club id used by the
        // network request.
        GoalGetter goalGetter = CacheProvider.getGoalGetterBvb(getActivity(), tournamentId, seasonId);

        // Only a non-empty cached list is shown, and it is displayed with ranks.
        if (goalGetter != null && goalGetter.getPlayers() != null && goalGetter.getPlayers().size() > 0) {
            Collections.sort(goalGetter.getPlayers(), (lhs, rhs) -> lhs.getRank() - rhs.getRank());
            showGoalgetter(goalGetter, true);
        }
    }

    /**
     * clubId is passed through to the API call. Both callers pass 2.
     */
    private void loadGoalgetter(int tournamentId, int seasonId, int clubId)
    {
        showLoadingView();

        Observable<GoalGetter> observable = RallaLorAPIClient.getCacheOnlyApi(getActivity())
                .getGoalGetterForClub(tournamentId, seasonId, clubId);

        // Sorting runs on the computation scheduler and delivery on the main thread. The lifecycle
        // bindings end the subscription with the fragment.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, observable)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(GoalgetterBVBFragment::sortPlayersByRank)
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<GoalGetter>() {

                    @Override
                    public void onCompleted()
                    {
                        // Unlike the other screens, the reset signal waits for the stream to
                        // complete rather than firing per item. In RxJava, onCompleted and onError
                        // are exclusive, so a failed load never emits it.
                        RallaLorCacheOnlyApi.resetSubject.onNext(null);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // A failure only hides the spinner, so a cached list shown earlier stays
                        // visible.
                        hideLoadingView();
                        RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                    }

                    @Override
                    public void onNext(GoalGetter goalGetter)
                    {
                        // A null item still reaches showGoalgetter, which turns it into an empty
                        // list with a warning.
                        showGoalgetter(goalGetter, true);
                        hideLoadingView();
                    }
                });
    }

    /**
     * The null check covers calls made after unbind has cleared the field.
     */
    void showLoadingView()
    {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    void hideLoadingView()
    {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    void showGoalgetter(GoalGetter goalgetter, boolean showRank)
    {
        // The players are copied into a new list, so the adapter never holds the model's own list,
        // and a null player list gives an empty one.
        List<GoalGetterPlayer> players = new ArrayList<>();

        if (goalgetter == null) {
            L.warn(this, "No goalgetter loaded. Fallback to empty view.");
        } else if (goalgetter.getPlayers() != null) {
            players.addAll(goalgetter.getPlayers());
        }

        mGoalgetterRecyclerView.setAdapter(new GoalgetterAdapter(getActivity(), players, showRank));
    }

    // ==============================================================================
    // ScrollingHeaderFragment
    // ==============================================================================

    @Override
    protected void onViewStarted()
    {
        // empty
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        BundleBuilder builder = BundleBuilder.wrap(getArguments());

        loadCachedGoalgetter(builder.getTournamentId(), builder.getSeasonId());
        // The cached result is shown first. The network load then uses the same ids plus club id
        // 2.
        loadGoalgetter(builder.getTournamentId(), builder.getSeasonId(), 2);
    }

    /**
     * This is the refresh entry point. It skips the cache and repeats only the network load.
     */
    public void reloadGoalgetter()
    {
        BundleBuilder builder = BundleBuilder.wrap(getArguments());
        loadGoalgetter(builder.getTournamentId(), builder.getSeasonId(), 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fragmentView = inflater.inflate(R.layout.fragment_goalgetter, container, false);

        unbinder = ButterKnife.bind(this, fragmentView);

        // setup recycler view
        mGoalgetterRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mGoalgetterRecyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        // The drawable is passed to setDrawable without a null check.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.match_center_list_item_divider));
        mGoalgetterRecyclerView.addItemDecoration(dividerItemDecoration);

        return fragmentView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Each resume adds a subscription to the shared refreshSubject, bound to the fragment
        // lifecycle, and each signal calls reloadGoalgetter on the main thread.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(aVoid -> reloadGoalgetter());
    }
}
