/*
 * Shows standings rows in a pull-to-refresh list fed by a StandingsViewModel that onCreate builds
 * for each fragment instance. onCreateView binds the views, attaches the adapter, wires the pull
 * gesture to send the current Match into remoteMatches, and shows a header ad picked by the user's
 * audience for that match. onViewStarted then ties the spinner to loading and the adapter to
 * standingRows, so it needs the views and adapter from onCreateView. onResume refreshes and
 * resends the match, and onPause asks for a refresh and pushes null into refreshes.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.matchday.adapter.StandingsListListAdapter;
import de.rensavo.matchday.models.fragmentArgs.StandingsFragmentArguments;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.viewmodels.poelerei.StandingsViewModel;
import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.adapter.ViewPagerFragment;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.logger.L;

import icepick.Icepick;

import rx.android.schedulers.AndroidSchedulers;

public class StandingsFragment extends ViewPagerFragment implements AdUtil.AdViewHolder {
    private StandingsViewModel viewModel;

    @BindView(R.id.listView)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.swipeToRefreshLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.md_matchday_ad_banner_view)
    protected AdBannerView adBannerView;

    private StandingsListListAdapter adapter;

    /**
     * Rebuilds the Match on every call by restoring a fresh arguments object from the fragment's
     * argument Bundle, so refresh and resume send the match stored in the arguments.
     */
    private Match getMatch() {
        StandingsFragmentArguments args = new StandingsFragmentArguments();
        Icepick.restoreInstanceState(args, getArguments());
        return args.match;
    }

    @Override
    protected void onViewStarted() {
        // setRefreshing touches a view, so loading is moved to the main thread; the lifecycle
        // binding ends the subscription with the fragment, and errors are only logged.
        viewModel.loading
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindFragment(this.lifecycleEvents()))
                .subscribe(mSwipeRefreshLayout::setRefreshing, throwable -> L.e(throwable, "onBindObservables: "));

        // Each emitted row set replaces the adapter's data; as with loading, an error is logged
        // and ends this subscription.
        viewModel.standingRows
                .compose(RxLifecycle.bindFragment(this.lifecycleEvents()))
                .subscribe(adapter::setData, throwable -> L.e(throwable, "onBindObservables: "));
    }

    @Override
    public AbstractViewPagerFragmentStatePagerAdapter.RefreshViewModel getRefreshViewModel() {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView so it exists before the refresh listener and
        // onResume use it.
        viewModel = new StandingsViewModel(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.md_standings_fragment, container, false);
        // The returned unbinder is released in onDestroyView, which nulls the bound view fields.
        unbinder = ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // A pull re-reads the Match from the arguments and pushes it into remoteMatches.
        mSwipeRefreshLayout.setOnRefreshListener(() -> viewModel.remoteMatches.onNext(getMatch()));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.broom, R.color.wood_smoke, R.color.broom, R.color.wood_smoke);

        // Starts with no data; rows arrive through the standingRows subscription.
        adapter = new StandingsListListAdapter(getActivity(), null);
        mRecyclerView.setAdapter(adapter);

        final UserPreferences preferences = new UserPreferences(this.getContext());
        final UserPreferences.Audience audience = preferences.getAudience(getMatch());
        // Picks the header ad slot by audience, e.g. ON_THE_GO gives
        // MD_UNTERWEGS_BLITZTABELLE_HEADER; any other value shows no ad.
        switch (audience) {
            case STADIUM:
                AdUtil.showAdForSection(this, AdUtil.Type.MD_STADIUM_BLITZTABELLE_HEADER, true);
                break;

            case ON_THE_GO:
                AdUtil.showAdForSection(this, AdUtil.Type.MD_UNTERWEGS_BLITZTABELLE_HEADER, true);
                break;

            case ON_SCREEN:
                AdUtil.showAdForSection(this, AdUtil.Type.MD_ZUHAUSE_BLITZTABELLE_HEADER, true);
                break;

            default:
                break;
        }
        return view;
    }

    @Nullable
    @Override
    public SASBannerView getBannerView() {
        return adBannerView;
    }

    @Override
    public SASInterstitialView getInterstitialView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();

        // requestRefresh runs before null is emitted, so subscribers of refreshes must accept a
        // null item.
        viewModel.requestRefresh();
        viewModel.refreshes.onNext(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh when no view model exists; otherwise it resends the Match so the list
        // reloads each time the fragment resumes.
        if (viewModel != null) {
            viewModel.onRefresh();
            viewModel.remoteMatches.onNext(getMatch());
        }
    }
}
