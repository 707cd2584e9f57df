/*
 * Shows the social stream in a pageable list, where three stored network flags choose which
 * networks are requested. setUpViews reads the flags from StreamSettingsPreferences and then
 * builds a SocialNewsListAdapter that calls back into loadCache and loadPage. Both build the same
 * network parameter from the flags, so cached and fetched items follow the current selection.
 * Tapping any item opens SocialNewsStreamSettingFragment as an overlay with this fragment as its
 * close listener. onOverlayClosed then restarts the adapter if a flag changed. Pull-to-refresh and
 * refreshSubject emissions also restart the adapter.
 */
package de.rensavo.bvbandroid.bvb.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.adapter.PageableRecyclerViewAdapter;
import de.rensavo.bvbandroid.bvb.adapter.news.SocialNewsListAdapter;
import de.rensavo.bvbandroid.bvb.fragments.EnteredPagerFragment;
import de.rensavo.bvbandroid.bvb.fragments.OverlayFragment;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.social.SocialNews;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.RallaLorCacheOnlyApi;
import de.rallalor.core.utils.preferences.StreamSettingsPreferences;

import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocialNewsFragment extends EnteredPagerFragment implements SwipeRefreshLayout.OnRefreshListener, PageableRecyclerViewAdapter.OnLoadListener<SocialNews>, PageableRecyclerViewAdapter.OnItemSelectedListener, OverlayFragment.OnOverlayFragmentCloseListener {

    // region Views

    @BindView(R.id.contentFrameLayout)
    FrameLayout mContentFrameLayout;
    @BindView(R.id.socialNewsListView)
    RecyclerView mSocialNewsRecyclerView;
    @BindView(R.id.socialNewsSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    // endregion

    // region Variables

    private SocialNewsListAdapter socialNewsAdapter;
    /**
     * This is kept so onOverlayClosed can read the flags again after the overlay has edited them.
     */
    private StreamSettingsPreferences streamSettings;
    /**
     * These are the settings used for the last load; onOverlayClosed compares against them.
     */
    private boolean showFacebook, showTwitter, showInstagram;

    // endregion

    // region Private

    private void setUpViews() {
        streamSettings = StreamSettingsPreferences.forSocialStream(getActivity());

        // The flags are read before the adapter exists, so the first loadCache and loadPage build
        // their network parameter from them.
        showFacebook = streamSettings.hasFacebook();
        showTwitter = streamSettings.hasTwitter();
        showInstagram = streamSettings.hasInstagram();

        socialNewsAdapter = new SocialNewsListAdapter(getActivity());
        socialNewsAdapter.setOnLoadListener(this);
        setLoading(false);
        socialNewsAdapter.refresh();
        socialNewsAdapter.reload();
        socialNewsAdapter.addOnItemSelectedListener(this);

        mSocialNewsRecyclerView.setAdapter(socialNewsAdapter);

        // Unlike the spinner helpers, this has no null check, because it only runs from
        // onViewCreated right after binding.
        mSwipeRefreshLayout.setColorScheme(R.color.broom, R.color.wood_smoke, R.color.broom, R.color.wood_smoke);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void setLoading(Boolean isLoading) {
        // unbind() in onDestroyView sets this field to null, and the check makes the helper do
        // nothing afterwards.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(isLoading);
        }
    }

    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    // endregion

    // region LifeCycle

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViews();
    }

    // endregion

    // region OverlayFragment.OnOverlayFragmentCloseListener

    @Override
    public void onOverlayClosed() {
        // Example: if the stored flags are true, true, false and the settings now report true,
        // false, false, the second comparison differs, so all three are copied and the list
        // restarts. Closing with no change keeps the loaded items.
        if (streamSettings.hasFacebook() != showFacebook || streamSettings.hasTwitter() != showTwitter || streamSettings.hasInstagram() != showInstagram) {
            showFacebook = streamSettings.hasFacebook();
            showTwitter = streamSettings.hasTwitter();
            showInstagram = streamSettings.hasInstagram();

            socialNewsAdapter.restart();
        }
    }

    // endregion

    // region SwipeRefreshLayout.OnRefreshListener

    @Override
    public void onRefresh() {
        if (socialNewsAdapter != null) {
            socialNewsAdapter.restart();
        }
    }

    // endregion

    // region Overrides

    @Override
    public void markEntered() {
        super.markEntered();

        // Track
        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showNewsSocial();
    }

    @Override
    public void onItemSelected(int position) {
        // The position is ignored, so every tap opens the settings overlay. Passing this fragment
        // as listener is what makes onOverlayClosed run.
        if (getActivity() != null) {
            SocialNewsStreamSettingFragment settingsFragment = new SocialNewsStreamSettingFragment();
            ((MainActivity) getActivity()).showOverlay(settingsFragment, this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_news, container, false);

        unbinder = ButterKnife.bind(this, view);
        mSocialNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    // endregion

    @Override
    public void loadPage(int pageNumber, SocialNews lastItem, PageableRecyclerViewAdapter.OnPageLoadedListener<SocialNews> listener) {
        // Without an activity no request is made and the listener is not called for this page.
        if (getActivity() == null) {
            return;
        }
        // An incoming 0 becomes page 1, and only that page turns the spinner on.
        pageNumber += 1;
        setLoading(pageNumber == 1);

        // The same parameter is built in loadCache, so both paths ask for the same selection of
        // networks.
        String network = RallaLorAPIClient.buildSocialNetworkParam(showFacebook, showTwitter, showInstagram);
        Observable<List<SocialNews>> socialNewsObservable = RallaLorAPIClient.getCacheOnlyApi(getActivity())
                .getSocialNews("BVB_social_stream_app", network, pageNumber, 10);
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, socialNewsObservable))
                .subscribeOn(Schedulers.io())
                .subscribe(
                        newsList -> {
                            stopRefreshing();
                            // Fewer than the 10 requested items makes the second argument true: 4
                            // items give true, and 10 give false. Success then signals
                            // resetSubject.
                            listener.onPageLoaded(newsList, newsList.size() < 10, false);
                            RallaLorCacheOnlyApi.resetSubject.onNext(null);
                        }, (error) -> {
                            L.errorStack("error", error);
                            stopRefreshing();
                            // On failure the listener gets a null list with the third argument
                            // true, and invalidateSubject is signalled instead.
                            listener.onPageLoaded(null, false, true);
                            RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                        });
    }

    @Override
    public void onDestroyView() {
        socialNewsAdapter.removeOnItemSelectedListener(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void loadCache(PageableRecyclerViewAdapter.CacheLoadedListener<SocialNews> listener) {
        String network = RallaLorAPIClient.buildSocialNetworkParam(showFacebook, showTwitter, showInstagram);
        // The stream name and network parameter match loadPage's request. A null or empty result
        // makes no callback.
        List<SocialNews> socialNewsList = CacheProvider.getSocialNews(getContext(), "BVB_social_stream_app", network);
        if (socialNewsList != null && socialNewsList.size() > 0) {
            listener.onLoaded(socialNewsList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume subscribes to the shared refreshSubject for the fragment's lifecycle. An
        // emission shows the spinner and restarts the adapter through onRefresh.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .subscribe(
                        ignore -> {
                            setLoading(true);
                            onRefresh();
                        });
    }
}
