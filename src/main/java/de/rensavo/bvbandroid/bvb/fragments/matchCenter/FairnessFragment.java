/*
 * Shows the teams of a Fairness result sorted by rank, for the tournament and season stored in the
 * fragment arguments. onViewCreated first shows a non-empty cached table, then loads through the
 * cache-only API. That result is sorted on a computation thread and displayed on the main thread.
 * Success emits on resetSubject and failure emits on invalidateSubject. Each resume subscribes to
 * refreshSubject, which calls reloadFairness. Both views are required bindings, and the helpers
 * use them directly.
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
import de.rensavo.bvbandroid.bvb.adapter.matchCenter.FairnessAdapter;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.statistic.season.Fairness;
import de.rallalor.core.common.ScrollingHeaderFragment;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

import java.util.Collections;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FairnessFragment extends ScrollingHeaderFragment
{
    // ==============================================================================
    // Properties
    // ==============================================================================

    @BindView(R.id.fairnessLoadingView)
    ProgressBar mLoadingView;

    /**
     * Both fields are assigned by ButterKnife.bind in onCreateView and set back to null by unbind
     * in onDestroyView.
     */
    @BindView(R.id.fairnessList)
    RecyclerView mFairnessRecyclerView;

    // ==============================================================================
    // Objects
    // ==============================================================================

    public static FairnessFragment newInstance(int tournamentId, int seasonId)
    {
        // The ids go into the arguments Bundle rather than into fields. The framework keeps
        // arguments when it recreates the fragment, and onViewCreated reads them back from there.
        BundleBuilder builder = BundleBuilder.create();
        builder.withTournamentId(tournamentId);
        builder.withSeasonId(seasonId);

        FairnessFragment fragment = new FairnessFragment();
        builder.applyTo(fragment);

        return fragment;
    }

    // ==============================================================================
    // Private
    // ==============================================================================

    // Sorts the teams of the given fairness table by ascending rank.
    static Fairness sortTeamsByRank(Fairness fairness)
    {
        // Sorts in place and returns the same object, so it can serve as an Rx map step. For
        // example, ranks 2, 3, 1 end up as 1, 2, 3.
        Collections.sort(fairness.getTeams(), (lhs, rhs) -> lhs.getRank() - rhs.getRank());

        return fairness;
    }

    private void loadCachedFairness(int tournamentId, int seasonId)
    {
        // This is a synchronous cache read on the main thread. Unlike the scorer base class, it
        // does not check getActivity for null first.
        Fairness fairness = CacheProvider.getFairness(getActivity(), tournamentId, seasonId);

        // Only a non-empty cached team list is shown. Otherwise the view waits for the network
        // result.
        if (fairness != null && fairness.getTeams() != null && fairness.getTeams().size() > 0) {
            Collections.sort(fairness.getTeams(), (lhs, rhs) -> lhs.getRank() - rhs.getRank());
            showFairness(fairness);
        }
    }

    private void loadFairness(int tournamentId, int seasonId)
    {
        showLoadingView();

        Observable<Fairness> observable = RallaLorAPIClient.getCacheOnlyApi(getActivity()).getFairness(tournamentId, seasonId);

        // Only sorting runs off the main thread. The adapter is created later in showFairness on
        // the main thread, and the lifecycle bindings end the subscription with the fragment.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, observable)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(FairnessFragment::sortTeamsByRank)
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe(fairness -> {
                    showFairness(fairness);
                    hideLoadingView();
                    RallaLorCacheOnlyApi.resetSubject.onNext(null);
                }, throwable -> {
                    // Here the invalidate signal is emitted before the spinner is hidden, and any
                    // cached table that was shown stays on screen.
                    RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                    hideLoadingView();
                });
    }

    private void showLoadingView()
    {
        // These helpers rely on the required bindings, so they are only valid between onCreateView
        // and onDestroyView.
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView()
    {
        mLoadingView.setVisibility(View.GONE);
    }

    // ==============================================================================
    // ScrollingHeaderFragment
    // ==============================================================================

    @Override protected void onViewStarted()
    {
        // empty
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        BundleBuilder builder = BundleBuilder.wrap(getArguments());
        loadCachedFairness(builder.getTournamentId(), builder.getSeasonId());
        loadFairness(builder.getTournamentId(), builder.getSeasonId());
    }

    /**
     * This is the refresh entry point. It skips the cache and reloads from the network with the
     * argument ids.
     */
    public void reloadFairness()
    {
        BundleBuilder builder = BundleBuilder.wrap(getArguments());
        loadFairness(builder.getTournamentId(), builder.getSeasonId());
    }

    void showFairness(Fairness fairness)
    {
        // A new adapter is created for every result, which replaces the whole list rather than
        // updating rows.
        mFairnessRecyclerView.setAdapter(new FairnessAdapter(getActivity(), fairness.getTeams()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fragmentView = inflater.inflate(R.layout.fragment_fairness, container, false);

        unbinder = ButterKnife.bind(this, fragmentView);

        // setup recycler view
        mFairnessRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mFairnessRecyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        // The drawable is passed to setDrawable without a null check.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.match_center_list_item_divider));
        mFairnessRecyclerView.addItemDecoration(dividerItemDecoration);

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
        // lifecycle. Every signal reloads the table on the main thread.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(aVoid -> reloadFairness());
    }
}
