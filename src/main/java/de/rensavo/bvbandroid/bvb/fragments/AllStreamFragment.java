/*
 * Pager page that shows a paged feed of stream items from the API, ten per request, with
 * pull-to-refresh, opening news and video items in detail screens. A ContinuingAdapterDataSource
 * holds the loaded items and calls request for each next page, passing the item to continue from
 * or null. When data changes it calls onDataChanged, which pushes items and loading state into the
 * AllStreamAdapter. The adapter calls back through onLoadMoreRequested, onItemClicked and
 * onFixedAdClicked. Views are bound in onCreateView, and initViews in onViewCreated needs them
 * bound first.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.adapter.allActivities.AllStreamAdapter;
import de.rensavo.bvbandroid.bvb.adapter.allActivities.AllStreamFilter;
import de.rensavo.bvbandroid.bvb.adapter.allActivities.ContinuingAdapterDataSource;
import de.rensavo.bvbandroid.bvb.adapter.news.FilterModel;
import de.rensavo.bvbandroid.bvb.adapter.news.FilterModelListener;
import de.rensavo.bvbandroid.bvb.fragments.media.YouTubeDetailsFragment;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;
import de.rensavo.matchday.utils.IntentFactory;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.AllStreamItem;
import de.rallalor.core.logger.L;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllStreamFragment extends EnteredPagerFragment implements SwipeRefreshLayout.OnRefreshListener,
                                                                       AllStreamAdapter.IAllStreamAdapterListener,
                                                                       ContinuingAdapterDataSource.IDataSourceRequestor<AllStreamItem>,
                                                                       ContinuingAdapterDataSource.IDataSourceListener,
                                                                       FilterModelListener {

    @BindView(R.id.allStreamRecyclerView)
    RecyclerView mListView;

    @BindView(R.id.allStreamSwipeRefreshLayout)
    SwipeToRefreshView mSwipeRefreshLayout;

    /**
     * Holds the loaded list and loading flag; created in initViews, so it is null until the view
     * exists.
     */
    private ContinuingAdapterDataSource<AllStreamItem> dataSource;

    private AllStreamAdapter adapter;


    /**
     * Init all views.
     */
    private void initViews() {
        // The four colors alternate in the refresh spinner's animation.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.broom, R.color.wood_smoke, R.color.broom, R.color.wood_smoke);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The adapter is created and attached before the data source starts loading, so
        // onDataChanged finds it set.
        adapter = new AllStreamAdapter(getActivity(), this);
        mListView.setAdapter(adapter);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        dataSource = new ContinuingAdapterDataSource<>(this);
        dataSource.setListener(this);
        // Kicks off the first page as soon as the view is ready.
        dataSource.loadMore();

        adapter.setFilter(new AllStreamFilter());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    @Override
    public void onRefresh() {
        // Resets the data source before loading, so a refresh reloads from the start instead of
        // continuing after the last item.
        dataSource.reset();
        dataSource.loadMore();
    }

    @Override
    public void onLoadMoreRequested() {
        dataSource.loadMore();
    }

    @Override
    public void onDataChanged() {
        // adapter is null before initViews and the swipe layout is null after unbind, so data
        // changes arriving outside that window are ignored.
        if (adapter != null && mSwipeRefreshLayout != null) {
            adapter.setItems(dataSource.isLoading(), dataSource.getData());

            // The full-screen spinner shows only while loading with nothing listed yet: 0 items
            // and loading gives true, 5 items and loading gives false, and once loading stops it
            // is always false.
            boolean refreshing = dataSource.getData().size() < 1 && dataSource.isLoading();
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void markEntered() {
        super.markEntered();

        // Records the all-stream screen in analytics when the page is marked entered.
        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).trackAllStream();
    }

    @Override
    public void request(AllStreamItem item, ContinuingAdapterDataSource.IDataListener listener) {
        // Stays empty when there is no item to continue from.
        String lastDate = "";
        if (item != null) {
            // Locale.US keeps the formatted digits and symbols independent of the device language;
            // the pattern gives the date, the time and the zone offset.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
            lastDate = simpleDateFormat.format(item.getPublishedAt().getTime());
        }

        // Passes lastDate and a page size of 10 to the API; the end check below relies on the same
        // 10.
        Observable<List<AllStreamItem>> observable = RallaLorAPIClient.getApi(getActivity()).getActivities(lastDate, 10);

        // Both bindings tie the request to this fragment so results stop once it goes away; the
        // network work runs on the IO scheduler and the callbacks run on the main thread.
        Observable<List<AllStreamItem>> boundObservable = AppObservable.bindFragment(this, observable);
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), boundObservable.observeOn(AndroidSchedulers.mainThread()))
                           .subscribeOn(Schedulers.io())
                           .subscribe(response -> {
                                   try {
                                       // Fewer items than the 10 requested means there is no
                                       // further page: 7 items gives true, while 10 items gives
                                       // false and another request may follow.
                                       listener.onDataLoaded(response, response.size() < 10);
                                   } catch (Exception e) {
                                       // Logs the failure, then rethrows it out of the subscriber.
                                       L.error(e, "Mist.");
                                       throw e;
                                   }
                               }, error -> {
                                   // Errors from the stream are logged and reported to the data
                                   // source as a failed request.
                                   L.errorStack("error", error);
                                   listener.onRequestFailed();
                               },
                               listener::onRequestFailed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_stream, container, false);
        // unbinder2 is released in onDestroyView, so the two must stay paired.
        unbinder2 = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound views, so any later onDataChanged call skips on the null swipe layout.
        unbinder2.unbind();
    }

    @Override
    public void onItemClicked(AllStreamItem item) {
        // Only news and video items open a detail screen, and other types do nothing on click; the
        // cast assumes a MainActivity host.
        if (item.getType() == AllStreamItem.AllStreamItemType.NEWS) {
            ((MainActivity) getActivity()).replaceContent(NewsDetailsFragment
                                                        .newInstance(item.getNewsPayload(), getString(R.string.general_news_fragment_title), "news",
                                                                     false), false, true);
        } else if (item.getType() == AllStreamItem.AllStreamItemType.VIDEO) {
            ((MainActivity) getActivity()).replaceContent(YouTubeDetailsFragment.createForVideo(item.getVideoPayload()), false, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removed here and added in onResume, so this fragment is registered at most once.
        FilterModel.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FilterModel.addListener(this);
    }

    @Override
    public void onFixedAdClicked() {
        // Starts a web intent built by IntentFactory for the shop page, titled with the fan shop
        // string.
        getActivity().startActivity(IntentFactory.createWebIntentWithTitle(getActivity(),
                                                                 "https://shop.club.example/?utm_source=app&utm_medium=cart&utm_campaign=shop",
                                                                 getString(R.string.general_fan_shop_fragment_title), false));
    }

}
