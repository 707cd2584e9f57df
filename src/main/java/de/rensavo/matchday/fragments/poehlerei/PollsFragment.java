/*
 * Shows a live poll stream for a match in a one-column staggered list, driven by a
 * PollsStreamViewModel built from the match stored in the arguments. onViewStarted turns the
 * model's items, loading, error and loadMoreRequests streams into adapter updates, empty-state
 * text, the refresh indicator and scrolls back to the top. Scroll listeners feed the model:
 * whether position 0 is first visible (paused), when the last item shows (reloadRequests), and
 * when to offer the tap-to-refresh label. Pull-to-refresh, a tap on the label and each resume all
 * emit on refreshRequests.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.AnimationUtils;
import de.rensavo.common.SwipeToRefreshFixRecyclerViewScrollListener;
import de.rensavo.matchday.adapter.PollItemsRecyclerViewAdapter;
import de.rensavo.matchday.models.fragmentArgs.PollsFragmentArguments;
import de.rensavo.matchday.viewmodels.poelerei.PollsStreamViewModel;
import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.adapter.ViewPagerFragment;
import de.rallalor.core.api.models.network.Match;

import icepick.Icepick;

import java.util.List;

import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.schedulers.Schedulers;

public class PollsFragment extends ViewPagerFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    protected RecyclerView                    mRecyclerView;
    @BindView(R.id.swipeToRefreshLayoutMaterial)
    protected SwipeRefreshLayout              mSwipeRefreshLayoutMaterial;
    @BindView(R.id.tapToRefreshTextView)
    protected TextView                        mTapToRefreshTextView;
    @BindView(R.id.emptyRecyclerViewText)
    protected TextView                        mEmptyRecyclerViewText;

    private   PollItemsRecyclerViewAdapter     adapter;
    private   StaggeredGridLayoutManager        layoutManager;
    private   PollsStreamViewModel             viewModel;

    /**
     * Each call restores a fresh PollsFragmentArguments from the arguments bundle, so onCreate and
     * onCreateView both read the same stored match.
     */
    private Match getMatchFromArguments() {
        PollsFragmentArguments arguments = new PollsFragmentArguments();
        Icepick.restoreInstanceState(arguments, getArguments());
        return arguments.match;
    }

    @Override
    protected void onViewStarted() {
        // Three subscriptions share the items stream. One hands each list to the adapter on the
        // calling thread, and the two filtered ones show the empty text for an empty list and hide
        // it otherwise. Errors on every stream here are dropped by empty handlers.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, viewModel.items))
                .observeOn(Schedulers.immediate())
                .subscribe(adapter::updateItems, e -> {});

        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, viewModel.items))
                .filter(List::isEmpty)
                .subscribe(items -> mEmptyRecyclerViewText.setVisibility(View.VISIBLE), e -> {});

        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, viewModel.items))
                .filter(items -> !items.isEmpty())
                .subscribe(items -> mEmptyRecyclerViewText.setVisibility(View.GONE), e -> {});

        // The loading state drives the empty text and the refresh indicator.
        if (mSwipeRefreshLayoutMaterial != null) {
            // Loading and item count together pick the empty text: loading with 0 items shows the
            // loading string; done with 0 items shows the empty string; done with items hides and
            // clears it. Loading with items leaves the text as it was. Whichever of this and the
            // items streams emits last sets the visibility. The indicator always follows the
            // loading value.
            LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, viewModel.loading))
                    .subscribe(loading -> {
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
                    }, e -> {});
        }

        // An error shows the load-error string but leaves the items and the refresh indicator as
        // they are.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, viewModel.error))
                .subscribe(throwable -> {
                    mEmptyRecyclerViewText.setVisibility(View.VISIBLE);
                    mEmptyRecyclerViewText.setText(R.string.md_activity_stream_load_error);
                }, e -> {});

        // Each loadMoreRequests emission scrolls back to the first item, whatever value it
        // carries.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, viewModel.loadMoreRequests))
                .subscribe(enforce -> mRecyclerView.scrollToPosition(0), e -> {});

    }

    /* --- Fragment lifecycle --- */

    @Override
    public void onRefresh() {
        // Pull-to-refresh emits null on refreshRequests, the same emission that onClick and
        // onResume send.
        viewModel.refreshRequests.onNext(null);
    }

    @Override
    public AbstractViewPagerFragmentStatePagerAdapter.RefreshViewModel getRefreshViewModel() {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the application context and the match from the arguments, once per onCreate.
        viewModel = new PollsStreamViewModel(getActivity().getApplicationContext(), getMatchFromArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.md_activity_stream_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        if (mSwipeRefreshLayoutMaterial != null) {
            mSwipeRefreshLayoutMaterial.setOnRefreshListener(this);
            mSwipeRefreshLayoutMaterial.setColorSchemeResources(R.color.broom, R.color.wood_smoke, R.color.broom, R.color.wood_smoke);
        }

        // Set up adapter:
        adapter = new PollItemsRecyclerViewAdapter(getActivity(), getMatchFromArguments());

        // A view cache size of 0 keeps no off-screen views in the cache, so items scrolled back in
        // are rebound through the adapter.
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setAdapter(adapter);

        // A single vertical span makes the staggered grid act as one column, so the position
        // arrays read by the scroll listeners have one entry, at index 0.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mTapToRefreshTextView.setOnClickListener(this);

        // Add pause listener:
        RecyclerView.OnScrollListener pauseListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
                super.onScrolled(recyclerView, dX, dY);
                // paused receives true while position 0 is the first visible item and false once
                // it is scrolled past; a value is emitted on every scroll callback, not only on
                // changes.
                int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItems[0] == 0) {
                    viewModel.paused.onNext(true);
                } else {
                    viewModel.paused.onNext(false);
                }
            }
        };

        // Add load more listener:
        RecyclerView.OnScrollListener loadMoreListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
                super.onScrolled(recyclerView, dX, dY);
                // Emits reloadRequests on every scroll callback while the last adapter position is
                // visible; with 20 items, each callback that shows position 19 emits again.
                int[] lastVisibleItems = layoutManager.findLastVisibleItemPositions(null);
                if (lastVisibleItems[0] == adapter.getItemCount() - 1) {
                    viewModel.reloadRequests.onNext(null);
                }
            }
        };

        // Add tap to refresh listener:
        RecyclerView.OnScrollListener tapToRefreshListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
                super.onScrolled(recyclerView, dX, dY);

                int[] firstVisibleItems = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                int firstVisibleItem = firstVisibleItems[0];

                // The label fades in only from alpha 0 once the first visible position is above 4
                // (for example 5), and fades out only from alpha 1 below 4. At exactly 4, or while
                // alpha is between 0 and 1, nothing changes.
                if (mTapToRefreshTextView.getAlpha() == 0 && (firstVisibleItem > 4)) {
                    AnimationUtils.fadeIn(mTapToRefreshTextView);
                    mTapToRefreshTextView.setClickable(true);
                } else if (mTapToRefreshTextView.getAlpha() == 1 && firstVisibleItem < 4) {
                    AnimationUtils.fadeOut(mTapToRefreshTextView);
                    mTapToRefreshTextView.setClickable(false);
                }
            }
        };

        // All four scroll listeners are attached only when the refresh layout is bound, and they
        // are called in the order added, the swipe-to-refresh fix first.
        if (mSwipeRefreshLayoutMaterial != null) {
            SwipeToRefreshFixRecyclerViewScrollListener swipeToRefreshFixListener = new SwipeToRefreshFixRecyclerViewScrollListener(mSwipeRefreshLayoutMaterial);
            mRecyclerView.addOnScrollListener(swipeToRefreshFixListener);
            mRecyclerView.addOnScrollListener(loadMoreListener);
            mRecyclerView.addOnScrollListener(pauseListener);
            mRecyclerView.addOnScrollListener(tapToRefreshListener);
        }
        mEmptyRecyclerViewText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if the bindings were already cleared, so it must run once per created
        // view.
        unbinder.unbind();
    }

    /* --- Listeners --- */

    @Override
    public void onClick(View v) {
        // Tapping the label requests a refresh, jumps to the top and hides the label again; it can
        // reappear only after scrolling past position 4.
        viewModel.refreshRequests.onNext(null);
        mRecyclerView.scrollToPosition(0);
        mTapToRefreshTextView.setClickable(false);
        AnimationUtils.fadeOut(mTapToRefreshTextView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // requestRefresh on pause is paired with onRefresh on the next resume.
        viewModel.requestRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is reset to true before a new refreshRequests emission, whatever the current
        // scroll position is.
        viewModel.onRefresh();
        viewModel.paused.onNext(true);
        viewModel.refreshRequests.onNext(null);
    }
}
