/*
 * Shows the social stream in a two-column staggered grid and does its own paging with a page
 * counter and an end flag. The adapter's reached-end callback calls loadNextPage, which requests
 * the next page of 10 and appends the result. Pull-to-refresh, the first setup and a changed
 * network selection after the settings overlay call reloadFirstPage, which resets the counter so
 * the next result replaces the list. Results are delivered on the main thread and bound to the
 * fragment's lifecycle.
 */
package de.rensavo.bvbandroid.bvb.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.news.SocialNewsRecyclerAdapter;
import de.rensavo.bvbandroid.bvb.fragments.EnteredPagerFragment;
import de.rensavo.bvbandroid.bvb.fragments.OverlayFragment;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;
import de.rensavo.common.SwipeToRefreshFixRecyclerViewScrollListener;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.social.SocialNews;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.preferences.StreamSettingsPreferences;

import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocialNewsRecyclerFragment extends EnteredPagerFragment implements OverlayFragment.OnOverlayFragmentCloseListener {

    // region Views

    @BindView(R.id.socialNewsRecyclerView)
    RecyclerView mSocialNewsRecyclerView;
    @BindView(R.id.socialNewsSwipeRefreshLayout)
    SwipeToRefreshView mSwipeRefreshLayout;

    // endregion

    private SocialNewsRecyclerAdapter recyclerAdapter;
    private StreamSettingsPreferences streamSettings;
    private boolean showFacebook, showTwitter, showInstagram;
    /**
     * This holds the last requested page, where 0 means none. It is raised before each request.
     */
    private int pageNumber = 0;
    /**
     * This is set when a page returned fewer than 10 items. It blocks loadNextPage until
     * reloadFirstPage clears it.
     */
    private boolean endReached = false;

    // region Private

    private void loadNextPage() {
        if (endReached) {
            return;
        }
        pageNumber++;
        // The copy lets the error handler tell whether pageNumber has moved since this request
        // started.
        final int requestedPage = pageNumber;

        // Unlike the list fragments, this shows the spinner for every page, not only the first.
        mSwipeRefreshLayout.setRefreshing(true);

        String network = RallaLorAPIClient.buildSocialNetworkParam(showFacebook, showTwitter, showInstagram);
        Observable<List<SocialNews>> socialStreamObservable = RallaLorAPIClient.getOfflineApi(getActivity()).getSocialNews("BVB_social_stream_app", network, pageNumber, 10);
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, socialStreamObservable)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe(
                        newsList -> {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // This uses the field at callback time, so the response to a fresh
                            // page 1 replaces the grid instead of appending to it.
                            if (pageNumber == 1) {
                                recyclerAdapter.clearNews();
                            }
                            recyclerAdapter.addNews(newsList);
                            // Example: 10 items leave endReached false, so reaching the end loads
                            // page 2. 6 items set it true, and further end callbacks do nothing.
                            endReached = newsList.size() < 10;

                        }, (error) -> {
                            // A failure stops the spinner and steps the counter back so the same
                            // page is requested again; the loaded items and endReached stay as they were.
                            L.error(error, "socialStreamObservable: get Social Stream");
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Example: page 3 fails after a reload has set pageNumber to 1. The
                            // values differ, so the counter of the new run is not lowered.
                            if (pageNumber == requestedPage) {
                                pageNumber--;
                            }
                        });
    }

    private void setUpViews() {
        streamSettings = StreamSettingsPreferences.forSocialStream(getActivity());
        showFacebook = streamSettings.hasFacebook();
        showTwitter = streamSettings.hasTwitter();
        showInstagram=streamSettings.hasInstagram();

        recyclerAdapter = new SocialNewsRecyclerAdapter(getActivity());
        // This callback from the adapter is the only path to pages after the first.
        recyclerAdapter.setReachedEndListener(() -> loadNextPage());
        mSocialNewsRecyclerView.setAdapter(recyclerAdapter);
        mSocialNewsRecyclerView.setOnScrollListener(new SwipeToRefreshFixRecyclerViewScrollListener(mSwipeRefreshLayout));

        mSocialNewsRecyclerView.setHasFixedSize(false);
        final StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the layout manager from moving items between the two columns to
        // close gaps.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mSocialNewsRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout.setColorScheme(R.color.broom, R.color.wood_smoke, R.color.broom, R.color.wood_smoke);
        // The refresh listener is set before the first reloadFirstPage, and that first load
        // happens here instead of in the adapter.
        mSwipeRefreshLayout.setOnRefreshListener(() -> reloadFirstPage());
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        // Resetting both values lets loadNextPage pass its end guard and request page 1.
        pageNumber = 0;
        endReached = false;
        loadNextPage();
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
        // Only the first two flags are compared here. When either differs, all three are read
        // again and paging restarts from page 1.
        if (streamSettings.hasFacebook() != showFacebook || streamSettings.hasTwitter() != showTwitter) {
            showFacebook = streamSettings.hasFacebook();
            showTwitter = streamSettings.hasTwitter();
            showInstagram = streamSettings.hasInstagram();

            reloadFirstPage();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_news_recycler, container, false);

        // No layout manager or adapter is set here, because setUpViews attaches both after
        // binding.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // endregion

    @Override
    protected void setContentMargins(int margin) {
        // NOP
    }


}
