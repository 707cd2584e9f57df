/*
 * Shows one news category as a paged list inside a pager. onCreateView inflates and binds the
 * views, and onViewCreated builds the adapter, which then pulls content back through loadCache and
 * loadPage. Each page request runs on an IO thread through the cache-only API, and its result is
 * handed to the adapter's page listener on the main thread. Pull to refresh and emissions of the
 * shared refreshSubject both restart the adapter. After every page outcome the fragment signals
 * either the shared reset subject or the shared invalidate subject.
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

/**
 * One news category inside the pager. Pages of 10 come from the cache-only API, and the adapter
 * drives loading through loadPage and loadCache.
 */
public class BVBErlebenNewsFragment extends EnteredPagerFragment implements SwipeRefreshLayout.OnRefreshListener, PageableRecyclerViewAdapter.OnLoadListener<News>, PageableRecyclerViewAdapter.OnItemSelectedListener {

    /**
     * Bound in onCreateView and set back to null by unbind in onDestroyView, so these views may
     * only be touched between those two calls.
     */
    @BindView(R.id.innerNewsListView) RecyclerView newsRecyclerView;
    @BindView(R.id.innerNewsSwipeRefreshLayout) SwipeToRefreshView swipeRefreshLayout;
    @BindView(R.id.contentFrameLayout) FrameLayout contentFrameLayout;

    /**
     * Created in onViewCreated, so onRefresh, onItemSelected and onDestroyView all depend on the
     * view having been set up first.
     */
    private NewsListAdapter newsListAdapter;

//region Setup Methods

    private void setupNewsList() {
        newsListAdapter = new NewsListAdapter(getActivity());
        newsListAdapter.setOnLoadListener(this);
        // Starts with the spinner off; loadPage turns it on again only for the first page.
        showRefreshing(false);
        newsListAdapter.refresh();
        newsListAdapter.reload();
        newsRecyclerView.setAdapter(newsListAdapter);
        newsListAdapter.addOnItemSelectedListener(this);
        // The spinner alternates between the two colour resources, four entries in all.
        swipeRefreshLayout.setColorSchemeResources(R.color.broom, R.color.wood_smoke, R.color.broom, R.color.wood_smoke);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * The flag goes straight to setRefreshing, so passing false has the same effect as
     * hideRefreshing.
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
        // The refreshSubject subscription in onResume also ends here, so a swipe and an outside
        // refresh take the same path.
        newsListAdapter.restart();
    }

    @Override
    public void markEntered() {
        super.markEntered();
        // The index screen is tracked on every entry into this page, after the parent's own
        // handling has run.
        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showNewsIndex();
    }

    @Override
    public void onItemSelected(int position) {
        // The adapter position is turned into the News item that the details screen receives,
        // along with the category title and tracking label.
        News news = newsListAdapter.getItem(position);
        MainActivity mainActivity = (MainActivity) getActivity();
        // getActivity can be null once the fragment is detached, and then the tap is ignored.
        if(mainActivity != null) {
            mainActivity.replaceContent(
                    NewsDetailsFragment.newInstance(
                            news,
                            getString(R.string.top_news_navigation_bvb_experience),
                            "bvberleben",
                            false),
                    false, true);
        }
    }
//endregion

//region Overrides
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_inner_news, container, false);

        unbinder2 = ButterKnife.bind(this, view);
        // The layout manager is set here, before onViewCreated gives the list its adapter.
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void loadPage(
            final int currentPage,
            final News reference,
            final PageableRecyclerViewAdapter.OnPageLoadedListener<News> listener) {
        // The adapter passes the last loaded page, so requests count from 1. For example,
        // currentPage 0 asks for page 1 and turns the spinner on, while currentPage 2 asks for
        // page 3 with no spinner.
        final int nextPage = currentPage + 1;
        // Without an activity there is no context for the API, so the method returns and the
        // listener gets no callback.
        if (getActivity() == null) { return; }
        showRefreshing(nextPage == 1);
        Observable<List<News>> api = RallaLorAPIClient.getCacheOnlyApi(getActivity()).
                getCategoryNews(nextPage, 10);
        // The stream is bound to the fragment and to its lifecycle, so results come back on the
        // main thread only while the fragment is still around to use them.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, api)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe(newsContainer -> {
                    // The second argument marks the end of the list. A page of 7 items ends
                    // paging, while a full page of 10 lets the adapter ask for another.
                    listener.onPageLoaded(
                            newsContainer,
                            newsContainer.size() < 10,
                            false);
                    hideRefreshing();
                    RallaLorCacheOnlyApi.resetSubject.onNext(null);
                }, throwable -> {
                    // On failure the adapter gets no list, the end flag false and the third flag
                    // true. The invalidate subject is signalled instead of the reset subject.
                    listener.onPageLoaded(null, false, true);
                    hideRefreshing();
                    L.errorStack("BvbErleben loadPage error", throwable);
                    RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                });
    }
//endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound fields, and the binding throws if it is unbound a second time.
        unbinder2.unbind();
        newsListAdapter.removeOnItemSelectedListener(this);
    }

    @Override
    public void loadCache(PageableRecyclerViewAdapter.CacheLoadedListener<News> cacheLoadedListener) {
        // Content stored for this category is passed to the adapter only if it holds at least one
        // item, so an empty or missing cache triggers no callback.
        List<News> cachedContent = CacheProvider.getBvbErlebenNews(getActivity());

        if(cachedContent != null && cachedContent.size() > 0)
            cacheLoadedListener.onLoaded(cachedContent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new subscription is made on every resume and ended by the lifecycle binding. Each
        // refreshSubject emission shows the spinner and restarts the list, just like a pull to
        // refresh.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(o -> {
                    showRefreshing(true);
                    onRefresh();
                });
    }
}
