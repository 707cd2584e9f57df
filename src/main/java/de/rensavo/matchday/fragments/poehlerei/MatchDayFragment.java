/*
 * Shows one match day as a refreshable list for a match, fed by a MatchDayViewModel and rendering
 * what it emits. newInstance packs the match and view style into the arguments, and onCreate
 * restores them. Every reload pushes the current match into viewModel.matchChanges, whether it
 * comes from resume, pull-to-refresh, a cache refresh signal, a new match or a snackbar reload.
 * onViewStarted wires the model's loading, rows and error streams to the swipe indicator, the
 * adapter and a cache invalidation. The view style picks the ad: a header banner for the match-day
 * style, or a section ad through the host activity for the match-center style.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.utils.SnackbarUtils;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;
import de.rensavo.matchday.adapter.MatchDayListListAdapter;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.adapter.ViewPagerFragment;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.lib.utils.tracking.TrackingUtils;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.RallaLorCacheOnlyApi;
import de.rallalor.core.utils.SeasonUtils;
import de.rallalor.core.viewmodel.MatchDayViewModel;

import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchDayFragment extends ViewPagerFragment implements AdUtil.AdViewHolder, SnackbarUtils.OnReloadListener {
    @BindView(R.id.listView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.swipeToRefreshLayout)
    protected SwipeToRefreshView mSwipeRefreshLayout;

    @BindView(R.id.md_matchday_ad_banner_view)
    protected AdBannerView adBannerView;

    /**
     * Set by newInstance and restored from the arguments in onCreate; loadHeaderAd and
     * setUserVisibleHint branch on it.
     */
    private ViewStyle viewStyle;
    private Match match;

    private MatchDayListListAdapter listAdapter;
    /**
     * Stays null when the match or its tournament is missing at onCreate, and is then handed to
     * showAdForSection as null.
     */
    private AdUtil.Type adType;
    /**
     * Mirrors the last setUserVisibleHint value; trackTournament does nothing while it is false.
     */
    private boolean visible;

    private MatchDayViewModel viewModel;

    /**
     * Maps a competition id to an ad type: 2 and 3 each have their own type, 4 and 19 share one,
     * and every other id falls back to the Bundesliga type; for example 19 yields
     * MATCH_CENTER_EL_MATCH_DAY and 7 yields MATCH_CENTER_BUNDESLIGA_MATCH_DAY.
     */
    public static AdUtil.Type adTypeForTournament(int competitionId) {
        switch (competitionId) {
            case 2:
                return AdUtil.Type.MATCH_CENTER_CL_MATCH_DAY;
            case 3:
                return AdUtil.Type.MATCH_CENTER_DFB_CUP_MATCH_DAY;
            case 4:
            case 19:
                return AdUtil.Type.MATCH_CENTER_EL_MATCH_DAY;

            default:
                return AdUtil.Type.MATCH_CENTER_BUNDESLIGA_MATCH_DAY;
        }
    }

    /**
     * The fields are set before BundleBuilder.pack so the packed arguments carry match and
     * viewStyle, which onCreate reads back with BundleBuilder.restore.
     */
    public static MatchDayFragment newInstance(Match match, ViewStyle viewStyle) {
        MatchDayFragment fragment = new MatchDayFragment();
        fragment.match = match;
        fragment.viewStyle = viewStyle;
        fragment.setArguments(BundleBuilder.pack(fragment));
        return fragment;
    }

    private Match getMatch() {
        return match;
    }
    /* --- Ads --- */

    private void loadHeaderAd() {
        // Header ads appear only in the match-day style. The audience stored for this match
        // selects one of three ad types, each sent with the same number; an audience outside these
        // three shows no ad.
        if (viewStyle == ViewStyle.MATCH_DAY) {
            Context context = BvbApplication.getAppContext();
            UserPreferences userPreferences = new UserPreferences(context);
            UserPreferences.Audience audience = userPreferences.getAudience(getMatch());

            adBannerView.setLongRatioType(true);
            switch (audience) {
                case STADIUM:
                    AdUtil.showAd(this, AdUtil.Type.MD_STADIUM_SPIELTACH_HEADER, 35784);
                    break;
                case ON_THE_GO:
                    AdUtil.showAd(this, AdUtil.Type.MD_UNTERWEGS_SPIELTACH_HEADER, 35784);
                    break;
                case ON_SCREEN:
                    AdUtil.showAd(this, AdUtil.Type.MD_ZUHAUSE_SPIELTACH_HEADER, 35784);
                    break;
            }
        }
    }

    @Override
    @Nullable
    public SASBannerView getBannerView() {
        return adBannerView;
    }

    @NonNull
    @Override
    public SASInterstitialView getInterstitialView() {
        return null;
    }

    /* --- --- */

    /**
     * Reloads the current match whenever the cache is refreshed, and requests a reload right away.
     */
    private void refresh() {
        // The cache-refresh subscription is bound to the fragment lifecycle, and each emission
        // re-sends the current match on the main thread. The calls after it reload at once:
        // onRefresh first, then resumeEvents and matchChanges with the same match.
        if (viewModel != null) {
            LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(refreshNow -> viewModel.matchChanges.onNext(getMatch()));

            viewModel.onRefresh();
            viewModel.resumeEvents.onNext(getMatch());
            viewModel.matchChanges.onNext(getMatch());
        }
    }

    /**
     * Track the current tournament.
     */
    private void trackTournament() {
        if (visible && getMatch() != null) {
            // Returns without tracking when SeasonUtils cannot find the match's season; otherwise
            // the competition name is lower-cased before showMatchday.
            if (SeasonUtils.find(getMatch().getSeason()) == null) return;

            String competitionName = TrackingUtils.competitionName(BvbApplication.getAppContext().getResources(), getMatch().season.tournamentId);
            final BVBTrackingMap mTrackingMap = GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class);
            mTrackingMap.showMatchday(competitionName.toLowerCase());
        }
    }

    /* --- Fragment lifecycle --- */

    @Override
    public AbstractViewPagerFragmentStatePagerAdapter.RefreshViewModel getRefreshViewModel() {
        return viewModel;
    }

    @Override
    protected void onViewStarted() {
        // Needs listAdapter and the bound views from onCreateView. Each subscription is bound to
        // lifecycleEvents so it ends with the fragment; loading values are moved to the main
        // thread before they drive the swipe indicator.
        viewModel.loading
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                .subscribe(mSwipeRefreshLayout::setRefreshing,
                        throwable -> L.e(throwable, "onBindObservables: "));

        viewModel.rows
                .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                .subscribe(items -> listAdapter.setRowsWithHeaders(items),
                        throwable -> L.e(throwable, "onBindObservables: "));

        // Any error event invalidates the API cache by emitting null on invalidateSubject; the
        // emitted tag itself is not inspected.
        viewModel.errorEvents
                .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                .subscribe(tag -> {
            Log.i("MatchDayFr", "onError");
            RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
        });
    }

    /**
     * Before onCreate builds the view model the match is only stored; after that it is also pushed
     * to matchChanges, which starts a reload for it.
     */
    public void setMatch(@NonNull Match match) {
        this.match = match;
        if (viewModel != null) {
            viewModel.matchChanges.onNext(match);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getMatch is read, since it fills match and viewStyle from the arguments
        // that newInstance packed.
        BundleBuilder.restore(getArguments(), this);

        if (getMatch() != null && getMatch().getTournament() != null) {
            adType = adTypeForTournament(getMatch().getTournament().id);
        }

        // A new view model is built on each onCreate, replacing any earlier one.
        viewModel = new MatchDayViewModel(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.md_matchday_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Pull-to-refresh only re-emits the current match, unlike refresh, so it adds no new
        // cache-refresh subscription.
        mSwipeRefreshLayout.setOnRefreshListener(() -> viewModel.matchChanges.onNext(getMatch()));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.broom, R.color.wood_smoke, R.color.broom, R.color.wood_smoke);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        listAdapter = new MatchDayListListAdapter(BvbApplication.getAppContext(), viewStyle, false, null);
        mRecyclerView.setAdapter(listAdapter);

        // loadHeaderAd runs 200 ms later on the UI thread, posted through the swipe layout after
        // the view has been returned.
        mSwipeRefreshLayout.postDelayed(this::loadHeaderAd, 200);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // requestRefresh is called and stopEvents emits null here; the next onResume emits on
        // resumeEvents through refresh.
        if (viewModel != null) {
            viewModel.requestRefresh();
            viewModel.stopEvents.onNext(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visible is stored before trackTournament runs, because that method checks it.
        visible = isVisibleToUser;
        if (isVisibleToUser) {
            // Only the match-center style tracks the tournament and shows the section ad, and the
            // ad only when the host activity is itself an AdViewHolder.
            if (viewStyle == ViewStyle.MATCH_CENTER) {
                trackTournament();
                withActivity(activity -> {
                    if (activity instanceof AdUtil.AdViewHolder) {
                        AdUtil.showAdForSection((AdUtil.AdViewHolder)activity, adType, true);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /* --- Dialog callbacks --- */
    @Override
    public void onReload(Snackbar snackbar) {
        // A snackbar reload re-emits the current match, the same path as pull-to-refresh.
        if (viewModel != null) {
            viewModel.matchChanges.onNext(getMatch());
        }
    }
}
