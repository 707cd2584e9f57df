/*
 * Shows a rank-sorted list of players for the tournament and season stored in the fragment
 * arguments, leaving subclasses to choose the request and the adapter. On view creation it first
 * shows any non-empty cached result at once, then starts a request through requestScorer. That
 * result is sorted and wrapped by createAdapter on a computation thread, then handed to the
 * RecyclerView on the main thread. A success emits on resetSubject and a failure emits on
 * invalidateSubject. Every resume subscribes to refreshSubject so that each refresh signal repeats
 * the network load. The lifecycle methods are final, so subclasses can only supply the two
 * abstract hooks.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.matchCenter.ScorerAdapter;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rallalor.core.api.RallaLorAPI;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.statistic.season.Scorer;
import de.rallalor.core.api.models.network.statistic.season.ScorerPlayer;
import de.rallalor.core.common.ScrollingHeaderFragment;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseScorerFragment extends ScrollingHeaderFragment
{
    // ==============================================================================
    // Properties
    // ==============================================================================

    @Nullable @BindView(R.id.scorerLoadingView)
    ProgressBar mLoadingView;

    /**
     * Both views are optional bindings and stay null if the layout lacks the id, or after
     * onDestroyView unbinds them. The show and hide helpers therefore check for null before
     * touching either view.
     */
    @Nullable @BindView(R.id.scorerList)
    RecyclerView mScorerRecyclerView;

    // ==============================================================================
    // Private
    // ==============================================================================

    // Sorts the players of the given scorer list by ascending rank.
    static Scorer sortPlayersByRank(Scorer scorer)
    {
        // Sorts the list in place and returns the same object, so it can serve as an Rx map step.
        // For example, ranks 3, 1, 2 end up as 1, 2, 3. Equal ranks compare as 0 and keep their
        // relative order, because Collections.sort is stable.
        Collections.sort(scorer.getPlayers(), (lhs, rhs) -> lhs.getRank() - rhs.getRank());

        return scorer;
    }

    private void loadCachedScorer(int tournamentId, int seasonId)
    {
        FragmentActivity activity = getActivity();

        // After the fragment is detached, getActivity can be null, and there is then no Context
        // for the cache lookup or the adapter.
        if (activity == null || !isAdded()) {
            L.warnWithCaller("Skipping loading from cache, since the fragment is out of the lifecycle.");

            return;
        }

        // This is a synchronous lookup on the calling thread, which is the main thread when it
        // runs from onViewCreated.
        Scorer scorer = CacheProvider.getScorer(activity, tournamentId, seasonId);

        // A null result, a null player list or an empty list shows nothing. The view is left for
        // the network load to fill.
        if (scorer != null && scorer.getPlayers() != null && scorer.getPlayers().size() > 0) {
            Collections.sort(scorer.getPlayers(), (lhs, rhs) -> lhs.getRank() - rhs.getRank());
            ScorerAdapter adapter = createAdapter(activity, scorer.getPlayers());
            showAdapter(adapter);
        }
    }

    private void loadScorer(int tournamentId, int seasonId)
    {
        // The spinner goes up before the lifecycle check. On the request path, only the success or
        // error callback below hides it again.
        showLoadingView();

        final Context context = getActivity();

        if (context == null || !isAdded()) {
            L.warnWithCaller("Skipping loading scorers, since the fragment is out of the lifecycle.");

            return;
        }

        // The subclass decides which endpoint to call. The observable is built here on the calling
        // thread, but its subscription runs on the io scheduler.
        Observable<Scorer> observable = requestScorer(RallaLorAPIClient.getCacheOnlyApi(context), tournamentId, seasonId);

        // bindFragment and bindFragmentLifecycle tie the subscription to this fragment. Sorting
        // and adapter creation run on the computation scheduler, and the final observeOn moves
        // delivery to the main thread, so the callbacks can touch views.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, observable)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(BaseScorerFragment::sortPlayersByRank)
                .map(scorer -> createAdapter(context, scorer.getPlayers()))
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe(adapter -> {
                    showAdapter(adapter);
                    hideLoadingView();
                    // After a successful display, a null item is emitted on resetSubject. Other
                    // code may subscribe to it.
                    RallaLorCacheOnlyApi.resetSubject.onNext(null);
                }, throwable -> {
                    hideLoadingView();
                    // A failure only hides the spinner, so any adapter already shown from the
                    // cache stays visible. A null item is emitted on invalidateSubject.
                    RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                });
    }

    /**
     * Must return a non-null adapter. It is called on the main thread for the cached path but on a
     * computation thread for the network path, so it must not touch views.
     */
    @NonNull
    protected abstract ScorerAdapter createAdapter(@NonNull Context context, @NonNull List<ScorerPlayer> players);

    /**
     * Must return a non-null observable. loadScorer is the only caller, and it subscribes to the
     * result off the main thread.
     */
    @NonNull
    protected abstract Observable<Scorer> requestScorer(@NonNull RallaLorAPI api, int tournamentId, int seasonId);

    private void showLoadingView()
    {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showAdapter(@NonNull final ScorerAdapter adapter)
    {
        if (mScorerRecyclerView != null) {
            mScorerRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * The refresh path reuses the argument ids and skips the cache, going straight to the network
     * load.
     */
    private void loadScorersFromArguments()
    {
        final BundleBuilder builder = BundleBuilder.wrap(getArguments());

        loadScorer(builder.getTournamentId(), builder.getSeasonId());
    }

    private void hideLoadingView()
    {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    // ==============================================================================
    // ScrollingHeaderFragment
    // ==============================================================================

    @Override protected final void onViewStarted()
    {
        // empty
    }

    /**
     * Cache first, then network. The cached list appears immediately, and the network result later
     * replaces that adapter.
     */
    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        final BundleBuilder builder = BundleBuilder.wrap(getArguments());
        loadCachedScorer(builder.getTournamentId(), builder.getSeasonId());
        loadScorer(builder.getTournamentId(), builder.getSeasonId());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.fragment_scorer, container, false);

        // Binding must come before the recycler setup below. onDestroyView releases it through unbind.
        unbinder = ButterKnife.bind(this, fragmentView);

        // setup recycler view
        mScorerRecyclerView.setHasFixedSize(true);
        // The default orientation is vertical, and the divider below copies the manager's
        // orientation so the lines sit between rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mScorerRecyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(fragmentView.getContext(),
                linearLayoutManager.getOrientation());

        // getDrawable may return null. In that case the decoration keeps its default divider
        // rather than receiving null.
        Drawable drawable = ContextCompat.getDrawable(fragmentView.getContext(), R.drawable.match_center_list_item_divider);

        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        mScorerRecyclerView.addItemDecoration(dividerItemDecoration);

        return fragmentView;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        // After super, the bound fields are nulled, so any later helper call finds null views and
        // its null check skips the update.
        unbinder.unbind();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Each resume creates a new subscription to the shared refreshSubject, bound to the
        // fragment lifecycle. Every refresh signal then reloads on the main thread.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(aVoid -> loadScorersFromArguments());
    }
}
