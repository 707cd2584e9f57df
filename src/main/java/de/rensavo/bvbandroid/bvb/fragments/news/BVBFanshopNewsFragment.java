/*
 * Lists featured news page by page inside a pager. Views are bound in onCreateView, and the
 * adapter built in onViewCreated then pulls content through loadCache and loadPage. Pages come
 * from the cache-only API on an IO thread and go back to the adapter's listener on the main
 * thread. Each page outcome then signals either the shared reset subject or the shared invalidate
 * subject. Tapping an item opens its details, and pull to refresh or the shared refreshSubject
 * restart the list.
 */
package de.rensavo.bvbandroid.bvb.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.adapter.PageableRecyclerViewAdapter;
import de.rensavo.bvbandroid.bvb.adapter.news.NewsListAdapter;
import de.rensavo.bvbandroid.bvb.fragments.EnteredPagerFragment;
import de.rensavo.bvbandroid.bvb.fragments.NewsDetailsFragment;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.News;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BVBFanshopNewsFragment extends EnteredPagerFragment implements SwipeRefreshLayout.OnRefreshListener, PageableRecyclerViewAdapter.OnLoadListener<News>, PageableRecyclerViewAdapter.OnItemSelectedListener {

    /**
     * Valid only between ButterKnife.bind in onCreateView and unbind in onDestroyView.
     */
    @BindView(R.id.innerNewsListView)
    RecyclerView newsRecyclerView;
    @BindView(R.id.innerNewsSwipeRefreshLayout)
    SwipeToRefreshView swipeRefreshLayout;

    /**
     * Built in onViewCreated; onRefresh, onItemSelected and onDestroyView use it afterwards.
     */
    private NewsListAdapter newsListAdapter;

//region Setup Methods

    private void setupNewsList() {
        newsListAdapter = new NewsListAdapter(getActivity());
        // The listener must be set before reload, or the first page load would not reach
        // loadPage.
        newsListAdapter.setOnLoadListener(this);
        // The spinner starts cleared, and loadPage switches it on only when requesting the first
        // page.
        showRefreshing(false);
        newsListAdapter.refresh();
        newsListAdapter.reload();

        newsRecyclerView.setAdapter(newsListAdapter);
        newsListAdapter.addOnItemSelectedListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.broom, R.color.wood_smoke, R.color.broom, R.color.wood_smoke);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Passes the flag straight through, so false clears the spinner just as hideRefreshing does.
     */
    private void showRefreshing(boolean blank) {
        swipeRefreshLayout.setRefreshing(blank);
    }

    private void hideRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    //endregion

//region Lifecycle Methods

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupNewsList();
    }

    @Override
    public void onRefresh() {
        // Reached both from a swipe and from the refreshSubject subscription set up in onResume.
        newsListAdapter.restart();
    }

    @Override
    public void markEntered() {
        super.markEntered();
        // Tracks the news index every time this page is entered in the pager.
        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showNewsIndex();
    }

    @Override
    public void onItemSelected(int position) {
        News news = newsListAdapter.getItem(position);
        MainActivity mainActivity = (MainActivity) getActivity();
        // The tap is dropped when the fragment is no longer attached to an activity.
        if(mainActivity != null) {
            mainActivity.replaceContent(
                    NewsDetailsFragment.newInstance(
                            news,
                            getString(R.string.top_news_navigation_fanshop_news),
                            "bvb fanShop news",
                            false),
                    false, true);
        }
    }
    //endregion

//region Overrides

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, because the fragment framework adds it to the container.
        View view = inflater.inflate(R.layout.fragment_inner_news, container, false);
        unbinder2 = ButterKnife.bind(this, view);
        // The layout manager has to be in place before onViewCreated sets the adapter.
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void loadPage(
            final int currentPage,
            final News reference,
            final PageableRecyclerViewAdapter.OnPageLoadedListener<News> listener) {
        // Server pages start at 1: currentPage 0 becomes request page 1, which also shows the
        // spinner, and currentPage 1 becomes page 2.
        final int nextPage = currentPage + 1;
        // Returns without calling the listener when no activity is available to build the API
        // client.
        if (getActivity() == null) { return; }
        showRefreshing(nextPage == 1);
        Observable<List<News>> api = RallaLorAPIClient.
                getCacheOnlyApi(getActivity()).
                getFeaturedNews(nextPage, 10);
        // The lifecycle binding ends the request with the fragment, and results are observed on
        // the main thread where the views are updated.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, api)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe(newsContainer -> {
                    // A page shorter than 10 items, such as 3, tells the adapter the list has
                    // ended; exactly 10 allows a further request.
                    listener.onPageLoaded(
                            newsContainer,
                            newsContainer.size() < 10,
                            false);
                    hideRefreshing();
                    RallaLorCacheOnlyApi.resetSubject.onNext(null);
                }, throwable -> {
                    // On error the listener gets a null list, the end flag false and the third
                    // flag true, and the invalidate subject is signalled.
                    listener.onPageLoaded(null, false, true);
                    hideRefreshing();
                    L.errorStack("BvbFanShop loadPage error", throwable);
                    RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                });

    }
    //endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields become null here, and a second unbind on the same binding throws.
        unbinder2.unbind();
        newsListAdapter.removeOnItemSelectedListener(this);
    }

    @Override
    public void loadCache(PageableRecyclerViewAdapter.CacheLoadedListener<News> cacheLoadedListener) {
        // Cached featured news is handed over only when the list is non-empty, so a missing or
        // empty cache produces no callback.
        List<News> cachedContent = CacheProvider.getBvbFanshopNews(getActivity());

        if(cachedContent != null && cachedContent.size() > 0)
            cacheLoadedListener.onLoaded(cachedContent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribed again on each resume and released by the lifecycle binding. Each emission
        // shows the spinner and restarts the list.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(o -> {
                    showRefreshing(true);
                    onRefresh();
                });
    }
}
