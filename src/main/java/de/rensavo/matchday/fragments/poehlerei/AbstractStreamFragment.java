/*
 * Base for fragments that show a stream of activity items from a view model in a single-column
 * RecyclerView. Subclasses supply the layout, view model, view style and match. onCreate creates
 * the view model. onCreateView builds the list, wires the scroll listeners and fires the initial
 * refresh and reload requests. onViewStarted subscribes to the view model's items, loading and
 * error streams to fill the adapter and drive the empty-state text and refresh spinner. User
 * actions flow back as requests: pull to refresh and the tap-to-refresh label push
 * refreshRequests, reaching the last item pushes loadMoreRequests, and the first visible position
 * sets paused.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.bvbandroid.bvb.utils.AnimationUtils;
import de.rensavo.bvbandroid.bvb.views.SwipeToRefreshView;
import de.rensavo.common.SwipeToRefreshFixRecyclerViewScrollListener;
import de.rensavo.matchday.activities.MatchDayActivity;
import de.rensavo.matchday.adapter.ActivityItemsRecyclerViewAdapter;
import de.rensavo.matchday.view.activityStream.AbstractActivityItemView;
import de.rensavo.matchday.viewmodels.poelerei.AbstractStreamViewModel;
import de.rallalor.core.adapter.ViewPagerFragment;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.TeaserImageActivityItem;
import de.rallalor.core.common.FragmentItemOnScroll;
import de.rallalor.core.common.OnFragmentScrolledListener;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.MatchUtils;
import de.rallalor.core.utils.ScrollMetrics;

import java.util.List;

import org.joda.time.DateTime;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public abstract class AbstractStreamFragment<T extends AbstractStreamViewModel> extends ViewPagerFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    protected @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    protected @BindView(R.id.emptyRecyclerViewText)TextView mEmptyRecyclerViewText;
    protected @BindView(R.id.tapToRefreshTextView) TextView mTapToRefreshTextView;
    /**
     * Optional binding. Without this view there is no pull to refresh and no loading display, and
     * none of the load-more, paused or tap-to-refresh scroll listeners are added.
     */
    protected @Nullable @BindView(R.id.swipeToRefreshLayoutMaterial) SwipeToRefreshView mSwipeRefreshLayoutMaterial;

    /**
     * When set before onCreateView, scroll events are also forwarded through a
     * FragmentItemOnScroll together with the refresh layout.
     */
    OnFragmentScrolledListener scrollListener;
    /**
     * ScrollMetricsListener adds each vertical scroll delta to this.
     */
    ScrollMetrics scrollMetrics = new ScrollMetrics();

    private T viewModel;
    private ActivityItemsRecyclerViewAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;

    @LayoutRes
    abstract int getLayoutResId();

    /**
     * Called once, from onCreate; onCreateView and onViewStarted dereference the result without
     * checking it.
     */
    @NonNull
    abstract T createViewModel();

    abstract ViewStyle getViewStyle();

    /**
     * Passed to the adapter and compared with the current match in showActivityItems. A null value
     * means no teaser is ever added.
     */
    @Nullable abstract Match getMatch();

    @Override
    protected void onViewStarted() {
        // Schedulers.immediate keeps item delivery on the thread that emits, so the adapter is
        // updated on the emitting thread.
        viewModel.items
                .observeOn(Schedulers.immediate())
                .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                .subscribe(
                        this::showActivityItems,
                        e -> L.e(e, "onBindObservables: "));

        // This subscription and the next one toggle the empty text on each item list: an empty
        // list shows it and a non-empty list hides it.
        viewModel.items
                .filter(List::isEmpty)
                .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                .subscribe(
                        items -> mEmptyRecyclerViewText.setVisibility(View.VISIBLE),
                        e -> L.e(e, "onBindObservables: "));

        viewModel.items
                .filter(items -> !items.isEmpty())
                .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                .subscribe(
                        items -> mEmptyRecyclerViewText.setVisibility(View.GONE),
                        e -> L.e(e, "onBindObservables: "));

        // The loading stream is only observed when the refresh layout exists, because its handler
        // drives that layout's spinner.
        if (mSwipeRefreshLayoutMaterial != null) {
            viewModel.loading
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                    .subscribe(
                            loading -> {
                                // Traced cases: loading with 0 items shows the loading text;
                                // finished with 0 items shows the empty text; finished with 3
                                // items hides the text and clears it. Loading while items are
                                // already shown leaves the text as it was.
                                if (loading) {
                                    if (adapter.getItemCount() == 0) {
                                        mEmptyRecyclerViewText.setVisibility(View.VISIBLE);
                                        mEmptyRecyclerViewText.setText(R.string.md_activity_stream_loading);
                                    }
                                } else {
                                    if (adapter.getItemCount() == 0) {
                                        mEmptyRecyclerViewText.setVisibility(View.VISIBLE);
                                        mEmptyRecyclerViewText.setText(R.string.md_activity_stream_empty);
                                    } else {
                                        mEmptyRecyclerViewText.setVisibility(View.GONE);
                                        mEmptyRecyclerViewText.setText("");
                                    }
                                }
                                mSwipeRefreshLayoutMaterial.setRefreshing(loading);
                            },
                            e -> L.e(e, "onBindObservables: "));
        }

        // Every error emission shows the load-error text, whatever value it carries.
        viewModel.error
                .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                .subscribe(
                        loading -> {
                            mEmptyRecyclerViewText.setVisibility(View.VISIBLE);
                            mEmptyRecyclerViewText.setText(R.string.md_activity_stream_load_error);
                        },
                        e -> L.e(e, "onBindObservables: "));
    }

    @Override
    public void onRefresh() {
        // Pull to refresh and the tap-to-refresh label both end up as the same refresh request.
        viewModel.refreshRequests.onNext(null);
    }

    @Override
    public T getRefreshViewModel() {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created here and released in onDestroyView; onViewStarted and onCreateView both
        // need it to exist.
        viewModel = createViewModel();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The value returned by isStadiumWifi is not used here.
        if (inflater.getContext() instanceof MatchDayActivity) {
            MatchDayActivity.isStadiumWifi();
        }

        View rootView = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        if (mSwipeRefreshLayoutMaterial != null) {
            mSwipeRefreshLayoutMaterial.setOnRefreshListener(this);
            mSwipeRefreshLayoutMaterial.setColorSchemeResources(R.color.broom, R.color.wood_smoke, R.color.broom, R.color.wood_smoke);
        }
        // The adapter is created only here, so the loading handler and the load-more listener,
        // which read its item count, need onCreateView to have run.
        adapter = new ActivityItemsRecyclerViewAdapter(getActivity(), getMatch(), getViewStyle());
        mRecyclerView.setAdapter(adapter);
        // With a view cache of 0, views scrolled off screen go straight to the pool, so the
        // recycler listener below calls reset on each activity item view as it leaves.
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setRecyclerListener(holder -> {
            View view = holder.itemView;
            if (view instanceof AbstractActivityItemView) {
                ((AbstractActivityItemView) view).reset();
            }
        });
        // A staggered layout with one vertical span behaves as a plain list, and index [0] of the
        // position arrays below reads that single span.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.scrollToPosition(0);

        if (scrollListener != null) {
            mRecyclerView.addOnScrollListener(new FragmentItemOnScroll(scrollListener, mSwipeRefreshLayoutMaterial));
        }

        mTapToRefreshTextView.setOnClickListener(this);

        RecyclerView.OnScrollListener pausedListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Reports paused true while the first item is at the top and false once it scrolls
                // away.
                int firstVisible = layoutManager.findFirstVisibleItemPositions(null)[0];

                if (firstVisible == 0) {
                    viewModel.paused.onNext(true);
                } else {
                    viewModel.paused.onNext(false);
                }
            }
        };

        RecyclerView.OnScrollListener loadMoreListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisible = layoutManager.findLastVisibleItemPositions(null)[0];

                // Example: with 20 items, showing position 19 requests more. Every further scroll
                // event while it stays visible sends another request.
                if (lastVisible == adapter.getItemCount() - 1) {
                    viewModel.loadMoreRequests.onNext(null);
                }
            }
        };

        RecyclerView.OnScrollListener tapToRefreshListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int firstVisible = layoutManager.findFirstVisibleItemPositions(null)[0];

                // Example: scrolling so that position 5 is first fades the label in; scrolling
                // back to position 3 fades it out. At exactly 4, or while alpha is between 0 and 1
                // during a fade, nothing changes.
                if (mTapToRefreshTextView.getAlpha() == 0f && firstVisible > 4) {
                    AnimationUtils.fadeIn(mTapToRefreshTextView);
                    mTapToRefreshTextView.setClickable(true);
                } else if (mTapToRefreshTextView.getAlpha() == 1f && firstVisible < 4) {
                    AnimationUtils.fadeOut(mTapToRefreshTextView);
                    mTapToRefreshTextView.setClickable(false);
                }
            }
        };

        if (mSwipeRefreshLayoutMaterial != null) {
            mRecyclerView.addOnScrollListener(new SwipeToRefreshFixRecyclerViewScrollListener(mSwipeRefreshLayoutMaterial));
            mRecyclerView.addOnScrollListener(loadMoreListener);
            mRecyclerView.addOnScrollListener(pausedListener);
            mRecyclerView.addOnScrollListener(tapToRefreshListener);
        }

        PublishSubject<Boolean> subject = viewModel.paused;
        // This is true only if a child is already laid out and the first child is position 0.
        // Otherwise paused starts as false.
        boolean isScrolledToTop = mRecyclerView.getChildCount() > 0 && mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(0)) == 0;
        subject.onNext(isScrolledToTop);
        // Each new view sends one refresh and one reload request to fill the list.
        viewModel.refreshRequests.onNext(null);
        viewModel.reloadRequests.onNext(null);

        // Adjust text color of empty recyclerView
        if (getActivity() != null && getActivity() instanceof MatchDayActivity) {
            // Black text is used when the host is a MatchDayActivity, white text for any other
            // host or when there is no activity.
            mEmptyRecyclerViewText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        } else {
            mEmptyRecyclerViewText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        return rootView;
    }

    public void showActivityItems(List<AbstractActivityItem> activityItems) {
        // A teaser is added only when the current match equals this fragment's match. For example,
        // with getMatch() null, equals is false and the list is shown unchanged.
        Match match = MatchUtils.getCurrentMatch();
        if (match != null && match.equals(getMatch())) {
            AbstractActivityItem teaserItem = null;
            // A home match gets the home teaser image and any other match gets the away one.
            // publishedAt is set to the current time.
            if (MatchUtils.isHomeMatch(match)) {
                teaserItem = new TeaserImageActivityItem(R.drawable.teaser_home);
            } else {
                teaserItem = new TeaserImageActivityItem(R.drawable.teaser_away);
            }
            teaserItem.publishedAt = new DateTime(System.currentTimeMillis());
            // Appends to the list the view model handed over, a copy of its own.
            activityItems.add(teaserItem);
        }

        adapter.updateItems(activityItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are null. The view model then gets a refresh request and
        // paused is set to false, which holds until the next onCreateView emits its own value.
        unbinder.unbind();
        viewModel.requestRefresh();
        viewModel.paused.onNext(false);
    }

    @Override
    public void onClick(View view) {
        // Only the tap-to-refresh label registers this listener. The click refreshes, jumps to the
        // top and hides the label again.
        viewModel.refreshRequests.onNext(null);
        mRecyclerView.scrollToPosition(0);
        mTapToRefreshTextView.setClickable(false);
        AnimationUtils.fadeOut(mTapToRefreshTextView);
    }

}
