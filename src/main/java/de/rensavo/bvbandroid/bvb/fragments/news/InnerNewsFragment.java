/*
 * Shows club news in a pageable list with pull-to-refresh and opens a detail screen for a tapped
 * item. onCreateView binds the views, and onViewCreated then builds a NewsListAdapter that calls
 * back into loadCache for stored news and loadPage for network pages of 10. Each page result goes
 * to the adapter's listener and stops the spinner. Pull-to-refresh and every emission of the
 * shared refreshSubject received after a resume restart the adapter. A page load that succeeds
 * signals the static resetSubject, and one that fails signals invalidateSubject.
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
 * Fragment managing the news.
 */
public class InnerNewsFragment extends EnteredPagerFragment implements SwipeRefreshLayout.OnRefreshListener, PageableRecyclerViewAdapter.OnLoadListener<News>, PageableRecyclerViewAdapter.OnItemSelectedListener {

    // region Views

    @BindView(R.id.contentFrameLayout)
    FrameLayout mContentFrameLayout;
    @BindView(R.id.innerNewsListView)
    RecyclerView mNewsRecyclerView;
    @BindView(R.id.innerNewsSwipeRefreshLayout)
    SwipeToRefreshView mSwipeRefreshLayout;

    // endregion

    // region Variables

    private NewsListAdapter newsAdapter;

    // endregion

    // region Private

    private void setUpViews() {
        // The load listener is registered before refresh() and reload(), so any load these start
        // can already reach loadCache and loadPage. The spinner is cleared first and only loadPage
        // turns it on again, for the first page.
        newsAdapter = new NewsListAdapter(getActivity());

        newsAdapter.setOnLoadListener(this);
        setLoading(false);
        newsAdapter.refresh();
        newsAdapter.reload();

        mNewsRecyclerView.setAdapter(newsAdapter);

        newsAdapter.addOnItemSelectedListener(this);

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorScheme(R.color.broom, R.color.wood_smoke, R.color.broom, R.color.wood_smoke);
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    private void setLoading(boolean isLoading) {
        // Both spinner helpers check for null because unbind() in onDestroyView sets the bound
        // view fields to null.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(isLoading);
        }
        L.infoWithCaller("prepareViewForLoading: " + isLoading);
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

    // region SwipeRefreshLayout.OnRefreshListener

    @Override
    public void onRefresh() {
        // The null check covers a refresh that arrives before setUpViews has created the adapter.
        // restart() leaves the reload to the adapter, and this fragment only supplies data through
        // loadCache and loadPage.
        if (newsAdapter != null) {
            newsAdapter.restart();
        }
    }

    // endregion

    // region Overrides

    @Override
    public void markEntered() {
        super.markEntered();

        // Track
        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showNewsIndex();
    }

    @Override
    public void onItemSelected(int position) {
        if (newsAdapter != null) {
            News news = newsAdapter.getItem(position);

            // The cast throws if the hosting activity is not a MainActivity, and a detached
            // fragment gets null and does nothing.
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.replaceContent(NewsDetailsFragment.newInstance(news, getString(R.string.general_news_fragment_title), "news", false), false, true);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inner_news, container, false);

        // The unbinder is kept for onDestroyView. Only the layout manager is set here, because the
        // adapter is attached later by setUpViews.
        unbinder = ButterKnife.bind(this, view);
        mNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    // endregion

    @Override
    public void loadPage(int pageNumber, News lastItem, PageableRecyclerViewAdapter.OnPageLoadedListener<News> listener) {
        // The incoming number is raised by one before the request, so an incoming 0 asks for page
        // 1. Only that page turns the spinner on.
        pageNumber += 1;
        setLoading(pageNumber == 1);

        Observable<List<News>> newsObservable = RallaLorAPIClient.getCacheOnlyApi(getActivity())
                .getClubNews(pageNumber, 10);

        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, newsObservable)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe(
                        newsList -> {
                            // The second argument is true when fewer than the 10 requested items
                            // came back: 7 items give true, and 10 give false.
                            listener.onPageLoaded(newsList, newsList.size() < 10, false);
                            stopRefreshing();
                            RallaLorCacheOnlyApi.resetSubject.onNext(null);
                        }, (error) -> {
                            // On failure the listener gets a null list with the third argument
                            // true.
                            listener.onPageLoaded(null, false, true);
                            stopRefreshing();
                            L.errorStack("error", error);
                            RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // unbind() has already nulled the views here, and a second unbind() would throw from the
        // binding's unbind.
        newsAdapter.removeOnItemSelectedListener(this);
    }

    @Override
    public void loadCache(PageableRecyclerViewAdapter.CacheLoadedListener<News> listener) {
        // A null or empty cache makes no callback at all.
        List<News> newsList = CacheProvider.getNews(getActivity());
        if (newsList != null && newsList.size() > 0) {
            listener.onLoaded(newsList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume subscribes to the shared refreshSubject, bound to this fragment's lifecycle.
        // Every emission turns the spinner on and restarts the adapter through onRefresh.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .subscribe(
                        ignore -> {
                            setLoading(true);
                            onRefresh();
                        });
    }
}
