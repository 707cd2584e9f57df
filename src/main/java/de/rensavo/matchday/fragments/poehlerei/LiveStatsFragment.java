/*
 * Shows live match statistics in a vertical list with pull-to-refresh. Each refresh pushes the
 * match from the fragment arguments into LiveStatsViewModel.matchInput. onViewStarted connects the
 * view model's loading and statistic-row streams to the spinner and the adapter. Refreshes come
 * from three places: the pull gesture, each onResume, and every emission of the shared cache
 * refresh subject, which is subscribed on every resume. On pause, a stop signal goes to the view
 * model.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.matchday.adapter.LiveStatsListAdapter;
import de.rensavo.matchday.models.fragmentArgs.LiveStatsFragmentArguments;
import de.rensavo.matchday.viewmodels.poelerei.LiveStatsViewModel;
import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.adapter.ViewPagerFragment;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.logger.AppLogger;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

import icepick.Icepick;

import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveStatsFragment extends ViewPagerFragment {

    // region Properties

    @BindView(R.id.swipeToRefreshLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.listView)
    protected RecyclerView mRecyclerView;

    // endregion

    // region Members

    private LiveStatsListAdapter adapter;
    private LiveStatsViewModel viewModel;

    // endregion

    // region Construction

    @Override
    public AbstractViewPagerFragmentStatePagerAdapter.RefreshViewModel getRefreshViewModel() {
        return viewModel;
    }

    /**
     * Each call restores a fresh arguments object from the Bundle, so the result always reflects
     * the current arguments rather than a cached field.
     */
    private Match getMatch() {

        LiveStatsFragmentArguments args = new LiveStatsFragmentArguments();

        Icepick.restoreInstanceState(args, getArguments());

        return args.match;
    }

    @Override
    protected void onViewStarted() {
        // The spinner state is moved to the main thread before setRefreshing is called.
        viewModel.loading
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                .subscribe(mSwipeRefreshLayout::setRefreshing, e -> AppLogger.error(e, "onBindObservables: "));

        // Each emitted list of rows replaces the adapter's items.
        viewModel.statisticRows
                .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                .subscribe(adapter::setItems, e -> AppLogger.error(e, "onBindObservables: "));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new LiveStatsViewModel(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.md_simple_swipe_to_refresh_fragment, container, false);

        unbinder = ButterKnife.bind(this, v);

        // Pulling re-sends the current match, which is the same trigger onResume uses.
        mSwipeRefreshLayout.setOnRefreshListener(() -> viewModel.matchInput.onNext(getMatch()));
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.broom,
                R.color.wood_smoke,
                R.color.broom,
                R.color.wood_smoke);

        // The adapter receives the activity and the match taken from the arguments when the view
        // is created.
        adapter = new LiveStatsListAdapter(getActivity(), getMatch());

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onPause() {

        super.onPause();
        viewModel.requestRefresh();
        // The stop signal is sent on every pause, matching the match input that onResume sends
        // again.
        viewModel.stopSignal.onNext(null);
    }

    @Override
    public void onResume() {

        super.onResume();
        viewModel.onRefresh();
        // Pushing the match here restarts loading each time the fragment becomes visible.
        viewModel.matchInput.onNext(getMatch());

        // Every cache refresh event re-sends the match. The source is subscribed on the IO
        // scheduler and observed on the main thread. It is bound to both the fragment and its
        // lifecycle, so the subscription made on each resume ends with the fragment's lifecycle.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable
                .bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(v -> viewModel.matchInput.onNext(getMatch()));
    }

    // endregion
}
