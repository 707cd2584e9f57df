/*
 * Shows one content page, chosen by its key, as a pull-to-refresh list. The page key and
 * loadOnResume flag are packed into the arguments at creation and read back before the view model
 * is built. The view model loads the page once the view exists and again on each swipe. Its
 * loading flag drives the refresh spinner, and each new component list replaces the list adapter,
 * both delivered on the main thread. Pausing and resuming report visibility changes to the view
 * model.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.PageComponentsAdapter;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.common.AbstractViewModelFragment;
import de.rensavo.common.BundleArg;
import de.rensavo.matchday.viewmodels.pages.PageViewModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PageFragment extends AbstractViewModelFragment<PageViewModel> {


    /**
     * Saved into and restored from the fragment arguments through BundleBuilder, so it survives
     * recreation of the fragment.
     */
    @BundleArg
    private String pageKey;

    @BundleArg
    private boolean loadOnResume;

    @BindView(R.id.list_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    public static PageFragment newInstance(String pageKey, boolean loadOnResume) {
        PageFragment fragment = new PageFragment();
        fragment.pageKey = pageKey;
        fragment.loadOnResume = loadOnResume;
        // Packing after the fields are set stores their current values; a fragment recreated by
        // the system gets its fields back from these arguments.
        fragment.setArguments(BundleBuilder.pack(fragment));
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getViewModel().loadPage();
    }

    @Override
    protected void onViewStarted() {
    }

    @Override
    protected PageViewModel createViewModel() {
        // Fields must be restored from the arguments here, before pageKey is read, because a
        // recreated fragment starts with them unset.
        BundleBuilder.restore(getArguments(), this);
        return new PageViewModel(getActivity().getApplicationContext(), pageKey);
    }

    @Override
    protected void bindSubscriptions(CompositeSubscription subscription) {
        subscriptions.add(getViewModel().getPageLoader().loadingSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSwipeRefreshLayout::setRefreshing));

        // Builds a fresh adapter for every emitted component list, so the list is fully replaced
        // rather than updated in place.
        subscriptions.add(getViewModel().components
                .map(v -> new PageComponentsAdapter(getActivity(), v))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mRecyclerView::setAdapter));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu before the superclass handles it, so options placed by
        // the host or other fragments do not remain on this page.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_list_fragment, container, false);
        // Keeps the unbinder so onDestroyView can clear the view fields; the views must be bound
        // before they are configured below.
        unbinder = ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setHasOptionsMenu(true);
        // The spinner alternates the two app colors; a swipe starts another page load, whose
        // loading flag switches the spinner off again.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.broom),
                getResources().getColor(R.color.wood_smoke),
                getResources().getColor(R.color.broom),
                 getResources().getColor(R.color.wood_smoke));

        mSwipeRefreshLayout.setOnRefreshListener(() -> getViewModel().loadPage());

        BundleBuilder.restore(getArguments(), this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references after the view is gone; unbind throws if called a second
        // time.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, which reports visibility only when loadOnResume is false.
        getViewModel().onHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With loadOnResume set, onVisible is never sent from here.
        if (!loadOnResume) {
            getViewModel().onVisible();
        }
    }
}
