/*
 * Shows a paged social stream from the cache-only API, filtered by three boolean flags read from
 * the cabin stream preferences. The flags are loaded in onViewCreated and used by both loadPage
 * and loadCache, so cached and fetched pages are built from the same network parameter. Tapping
 * any list item opens the stream settings overlay. When the overlay closes, overlayCloseListener
 * compares the preferences with the stored flags and restarts the adapter only if one of them
 * changed. Pull to refresh and the shared refreshSubject also restart the adapter.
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
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;
import de.rensavo.bvbandroid.bvb.views.news.StreamLoadingView;
import de.rensavo.bvbandroid.bvb.views.news.StreamSettingsHeaderView;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.social.SocialNews;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.RallaLorCacheOnlyApi;
import de.rallalor.core.utils.preferences.StreamSettingsPreferences;

import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CabinNewsFragment extends EnteredPagerFragment implements SwipeRefreshLayout.OnRefreshListener, PageableRecyclerViewAdapter.OnLoadListener<SocialNews>, PageableRecyclerViewAdapter.OnItemSelectedListener {

    @BindView(R.id.cabinNewsListView)
    RecyclerView mCabinRecyclerView;
    @BindView(R.id.cabinNewsSwipeRefreshLayout)
    SwipeToRefreshView mSwipeRefreshLayout;
    @BindView(R.id.contentFrameLayout) FrameLayout mContentFrameLayout;

    /**
     * Read once in onViewCreated and kept so the flags can be read again when the settings overlay
     * closes.
     */
    private StreamSettingsPreferences streamSettingsPreferences;

    /**
     * Snapshot of the three preference flags the current list was loaded with. They differ from
     * the preferences only between a settings change and the overlay closing.
     */
    private boolean firstStreamFilter, secondStreamFilter, thirdStreamFilter;

    private SocialNewsListAdapter socialNewsListAdapter;

//region Setup Methods

    private void showRefreshing(Boolean blank) {
        if (blank) {
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void hideRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

//endregion

//region Lifecycle Methods

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flags must be read before any page is requested, because loadPage and loadCache
        // build the network parameter from them.
        streamSettingsPreferences = StreamSettingsPreferences.forCabinStream(getActivity());
        firstStreamFilter = streamSettingsPreferences.hasFacebook();
        secondStreamFilter = streamSettingsPreferences.hasTwitter();
        thirdStreamFilter = streamSettingsPreferences.hasInstagram();

        // Setup views
        new StreamSettingsHeaderView(getActivity());
        new StreamLoadingView(getActivity());

        // Setup adapter
        socialNewsListAdapter = new SocialNewsListAdapter(getActivity());
        // The listener is set before reload so the first page request reaches loadPage.
        socialNewsListAdapter.setOnLoadListener(this);
        showRefreshing(false);
        socialNewsListAdapter.refresh();
        socialNewsListAdapter.reload();

        // Setup list
        socialNewsListAdapter.addOnItemSelectedListener(this);
        mCabinRecyclerView.setAdapter(socialNewsListAdapter);

        // Setup swipe refresh layout
        mSwipeRefreshLayout.setColorScheme(R.color.broom, R.color.wood_smoke, R.color.broom, R.color.wood_smoke);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        socialNewsListAdapter.restart();
    }

    @Override
    public void markEntered() {
        super.markEntered();
        // Tracks the cabin screen on every entry into this pager page.
        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showKabine();
    }

    @Override
    public void onItemSelected(int position) {
        // The position is not used: every tap opens the settings overlay, and overlayCloseListener
        // decides whether to reload once it closes.
        CabinNewsStreamSettingFragment cabinNewsStreamSettingsFragment = new CabinNewsStreamSettingFragment();
        ((MainActivity) getActivity()).showOverlay(cabinNewsStreamSettingsFragment, overlayCloseListener);
    }
//endregion

//region Overrides

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cabin_news, container, false);
        unbinder2 = ButterKnife.bind(this, view);
        // Attached here so the list already has a layout manager when onViewCreated sets the
        // adapter.
        mCabinRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

//endregion
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder2.unbind();
        socialNewsListAdapter.removeOnItemSelectedListener(this);
    }

    @Override
    public void loadPage(int currentPage, SocialNews reference, final PageableRecyclerViewAdapter.OnPageLoadedListener<SocialNews> listener) {
        // Request pages start at 1, so the first call with currentPage 0 asks for page 1 and shows
        // the spinner.
        int nextPage = currentPage + 1;
        showRefreshing(nextPage == 1);
        // Turns the three flags into one network parameter; the same call in loadCache keeps the
        // cache lookup in step with the request.
        String socialParam = RallaLorAPIClient.buildSocialNetworkParam(firstStreamFilter, secondStreamFilter, thirdStreamFilter);
        Observable<List<SocialNews>> api = RallaLorAPIClient.
                getCacheOnlyApi(getActivity()).
                getSocialNews("BVB_spieler_stream", socialParam, nextPage, 10);
        // Bound to the fragment and its lifecycle, with results delivered on the main thread.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, api)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe(newsContainer -> {
                    // The isAdded check keeps a late result from touching the views or the adapter
                    // after the fragment has left its activity.
                    if (isAdded()) {
                        hideRefreshing();
                        // A page of fewer than 10 items, say 4, ends paging; a full page of 10
                        // lets the adapter ask for the next.
                        listener.onPageLoaded(newsContainer, newsContainer.size() < 10, false);
                        RallaLorCacheOnlyApi.resetSubject.onNext(null);
                    }
                }, throwable -> {
                    if (isAdded()) {
                        hideRefreshing();
                        // On error the adapter gets a null list, the end flag false and the third
                        // flag true, and the invalidate subject is signalled.
                        listener.onPageLoaded(null, false, true);
                        RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                    }
                });
    }

    @Override
    public void loadCache(PageableRecyclerViewAdapter.CacheLoadedListener<SocialNews> cacheLoadedListener) {
        String socialParam = RallaLorAPIClient.buildSocialNetworkParam(firstStreamFilter, secondStreamFilter, thirdStreamFilter);
        // Looked up under the same stream name and network parameter as the request, so the lookup
        // follows the current filters.
        List<SocialNews> cachedContent = CacheProvider.getSocialNews(getActivity(), "BVB_spieler_stream", socialParam);

        if (cachedContent != null && cachedContent.size() > 0)
            cacheLoadedListener.onLoaded(cachedContent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribed anew on every resume and released by the lifecycle binding. Each emission
        // shows the spinner and restarts the stream.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(o -> {
                    showRefreshing(true);
                    onRefresh();
                });
    }

    /**
     * Created with the fragment and passed to showOverlay on every tap.
     */
    private OverlayFragment.OnOverlayFragmentCloseListener overlayCloseListener = new OverlayFragment.OnOverlayFragmentCloseListener() {
        @Override
        public void onOverlayClosed() {
            // reload when filter setting changed
            if (streamSettingsPreferences.hasFacebook() != firstStreamFilter
                    || streamSettingsPreferences.hasTwitter() != secondStreamFilter
                    || streamSettingsPreferences.hasInstagram() != thirdStreamFilter) {
                // The flags are updated before restart so that the next loadPage and loadCache
                // build the parameter from the new choice. For example, true, true, false with the
                // third flag switched on becomes true, true, true, and the stream reloads.
                firstStreamFilter = streamSettingsPreferences.hasFacebook();
                secondStreamFilter = streamSettingsPreferences.hasTwitter();
                thirdStreamFilter = streamSettingsPreferences.hasInstagram();
                socialNewsListAdapter.restart();
            }
        }
    };
}
