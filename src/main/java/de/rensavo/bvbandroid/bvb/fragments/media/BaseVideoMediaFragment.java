/*
 * Shared base for paged video list pages: it inflates the layout chosen by layoutResId, shows the
 * items of a PagingAdapterDataSource in a RecyclerView and supports pull to refresh. Subclasses
 * provide request, which the data source calls to fetch each page. They also provide
 * isYouTubeSource, which is passed to the VideoAdapter. Data flows from request into the data
 * source, which calls onChanged, which pushes the items to the adapter.
 */
package de.rensavo.bvbandroid.bvb.fragments.media;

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
import de.rensavo.bvbandroid.bvb.adapter.media.PagingAdapterDataSource;
import de.rensavo.bvbandroid.bvb.adapter.media.VideoAdapter;
import de.rensavo.bvbandroid.bvb.fragments.EnteredPagerFragment;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;
import de.rallalor.core.api.models.network.media.Video;

public abstract class BaseVideoMediaFragment extends EnteredPagerFragment
        implements SwipeRefreshLayout.OnRefreshListener, PagingAdapterDataSource.IDataSourceRequestor, PagingAdapterDataSource.IDataSourceListener, VideoAdapter.IVideoRowClickListener {
  @BindView(R.id.videosSwipeRefreshLayout) SwipeToRefreshView mSwipeRefreshLayout;
  @BindView(R.id.videosMediaList) RecyclerView mVideosList;

  private PagingAdapterDataSource<Video> dataSource;

  private VideoAdapter adapter;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The adapter exists only if an activity is attached, which is why onChanged checks it for
    // null.
    this.withActivity((activity) -> {
              adapter = new VideoAdapter(activity, this, this.isYouTubeSource());

              mVideosList.setAdapter(adapter);
            }
    );

    mSwipeRefreshLayout.setColorScheme(R.color.broom, R.color.wood_smoke,
            R.color.broom, R.color.wood_smoke);
    mSwipeRefreshLayout.setOnRefreshListener(this);

    // The data source is created after onCreateView has bound the views, so onChanged can reach
    // mSwipeRefreshLayout.
    dataSource = new PagingAdapterDataSource<>(this);
    dataSource.setListener(this);
    dataSource.requestNextPage();
  }

  @Override public void onRefresh() {
    mSwipeRefreshLayout.setRefreshing(true);
    // Reset comes before the request, so the new page is fetched from a fresh paging state.
    dataSource.reset();
    dataSource.requestNextPage();
  }

  @Override public void onChanged() {
    if (adapter != null) {
      adapter.setVideos(dataSource.getItems(),
              dataSource.hasPendingRequest());
      // The full-screen spinner shows only while a request is pending and no items exist yet. For
      // example, pending with 0 items shows it, while pending with 10 items hides it and the
      // adapter gets the pending flag instead.
      mSwipeRefreshLayout.setRefreshing(dataSource.hasPendingRequest()
              && dataSource.getItems().size() < 1);
    }
  }

  @Override public void markEntered() {
    super.markEntered();

    GoogleTracker.createTrackingMap(this.getActivity(), BVBTrackingMap.class).showVideosIndex();
    withAdViewHolder(adViewHolder -> AdUtil.showAdForSection(adViewHolder, AdUtil.Type.MEDIA_VIDEOS, true));
  }

  protected int layoutResId() {
    return R.layout.fragment_videos_media;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(this.layoutResId(), container, false);

    this.unbinder = ButterKnife.bind(this, v);

    // The layout manager is set here, before onViewCreated attaches the adapter.
    mVideosList.setLayoutManager(new LinearLayoutManager(this.getContext()));

    return v;
  }

  @Override
  public void onDestroyView() {

    super.onDestroyView();
    this.unbinder.unbind();
  }

  protected abstract boolean isYouTubeSource();
}
