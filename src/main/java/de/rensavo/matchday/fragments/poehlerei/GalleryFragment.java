/*
 * Shows a paged gallery as a four-column grid with pull-to-refresh and an empty-state text, all
 * driven by a GalleryViewModel built from the fragment arguments. onCreate builds the view model,
 * and onCreateView binds the views and creates the adapter. onViewStarted then links the two in
 * both directions. The view model's loading, image, share and empty streams update the UI. The
 * adapter's reached-end and click streams feed the view model's load-more and share inputs. Every
 * subscription is tied to the fragment lifecycle, and each one logs errors instead of rethrowing
 * them.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.common.SwipeToRefreshFixRecyclerViewScrollListener;
import de.rensavo.matchday.adapter.GalleryRecyclerViewAdapter;
import de.rensavo.matchday.adapter.itemdecorators.SpacesItemDecoration;
import de.rensavo.matchday.models.fragmentArgs.GalleryFragmentArguments;
import de.rensavo.matchday.utils.WifiBroadcastReceiver;
import de.rensavo.matchday.viewmodels.poelerei.GalleryViewModel;
import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.adapter.ViewPagerFragment;
import de.rallalor.core.logger.AppLogger;

import icepick.Icepick;

import rx.android.schedulers.AndroidSchedulers;

public class GalleryFragment extends ViewPagerFragment implements WifiBroadcastReceiver.BvbWifiCallback {

    // region Properties

    @BindView(R.id.swipeToRefreshLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.noGalleryTextView)
    protected TextView mNoGalleryTextView;

    // endregion

    // region Members

    private GalleryRecyclerViewAdapter adapter;
    private GalleryViewModel viewModel;

    // endregion

    // region Construction

    @Override
    public AbstractViewPagerFragmentStatePagerAdapter.RefreshViewModel getRefreshViewModel() {
        // This is null until onCreate has built the view model, so the pager adapter must not ask
        // for it earlier.
        return viewModel;
    }

    @Override
    protected void onViewStarted() {
        // The refresh spinner follows the loading stream and is switched to the main thread before
        // it touches the SwipeRefreshLayout.
        viewModel.loadingOutput
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                .subscribe(mSwipeRefreshLayout::setRefreshing, e -> AppLogger.error(e, "onBindObservables: "));

        viewModel.imagesSubject
                .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                .subscribe(adapter::setItems, e -> AppLogger.error(e, "onBindObservables: "));

        adapter.reachedEnd
                .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                .subscribe(e -> viewModel.loadMoreInput.onNext(null), e -> AppLogger.error(e, "onBindObservables: "));

        // A click on a grid item goes to the view model as a share request, and every intent that
        // shareIntentOutput returns is launched with startActivity.
        adapter.clicks.compose(RxLifecycle.bindFragment(lifecycleEvents())).subscribe(viewModel.shareInput::onNext, e -> AppLogger.error(e, "onBindObservables: "));
        viewModel.shareIntentOutput.compose(RxLifecycle.bindFragment(lifecycleEvents())).subscribe(this::startActivity, e -> AppLogger.error(e, "onBindObservables: "));

        viewModel.emptyOutput.observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycle.bindFragment(lifecycleEvents())).subscribe(hasEmpty -> {
            // When true, the empty text is shown and the adapter is emptied with null. When false,
            // the text is hidden and the current items stay.
            mNoGalleryTextView.setVisibility(hasEmpty ? View.VISIBLE : View.GONE);

            if (hasEmpty) {
                adapter.setItems(null);
            }
        }, e -> AppLogger.error(e, "onBindObservables: "));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GalleryFragmentArguments args = new GalleryFragmentArguments();

        // Icepick copies the saved fields out of the arguments Bundle into args, which gives the
        // match and the gallery category for the view model.
        Icepick.restoreInstanceState(args, getArguments());

        String category = args.galleryCategory;

        viewModel = new GalleryViewModel(getActivity().getApplicationContext(),
                args.match, category);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.md_gallery_fragment, container, false);

        // The unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, v);

        // A pull gesture pushes null into refreshInput, which is the same input onResume fires.
        mSwipeRefreshLayout.setOnRefreshListener(() -> viewModel.refreshInput.onNext(null));
        mSwipeRefreshLayout.setColorScheme(
                R.color.broom,
                R.color.wood_smoke,
                R.color.broom,
                R.color.wood_smoke);

        adapter = new GalleryRecyclerViewAdapter(getActivity().getApplicationContext());

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setOnScrollListener(new SwipeToRefreshFixRecyclerViewScrollListener(mSwipeRefreshLayout));
        // The spacing resource is converted to whole pixels before it is given to the item
        // decoration.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.gallery_item_spacing)));

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 4);
        // The span lookup decides which cells take two of the four columns.
        layoutManager.setSpanSizeLookup(new GridLayoutSpanLookup());
        mRecyclerView.setLayoutManager(layoutManager);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This nulls the three bound views. A second call would throw, because the binding rejects
        // a repeated unbind.
        unbinder.unbind();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Pausing asks the view model for a refresh and sends a retry signal, and onResume acts on
        // them through onRefresh and refreshInput.
        viewModel.requestRefresh();
        viewModel.retryInput.onNext(null);
    }

    @Override
    public void onResume() {

        super.onResume();
        viewModel.onRefresh();
        // The refresh input is posted to the RecyclerView's message queue, so it fires after the
        // current main-thread work has finished, not inside onResume.
        mRecyclerView.post(() -> viewModel.refreshInput.onNext(null));
    }


    @Override
    public void onWifiReachable(boolean isConnected) {
        // The Wi-Fi state is forwarded unchanged into the view model's refreshing subject.
        viewModel.refreshing.onNext(isConnected);
    }

    // endregion

    // region Private

    private static class GridLayoutSpanLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {

            // A cell is two columns wide at positions 0 and 1 and at any multiple of 10 or 11. For
            // example, 0, 1, 10, 11, 20, 22 and 30 get 2, while 2 to 9, 12 and 21 get 1.
            if (position % 10 == 0 || position % 11 == 0 || position == 0 || position == 1) {
                return 2;
            }

            return 1;
        }
    }

    // endregion
}
