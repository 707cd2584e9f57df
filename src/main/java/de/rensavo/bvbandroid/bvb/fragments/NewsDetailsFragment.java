/*
 * Shows a single news article as a list of its components, using either the match-day or the
 * default layout and style. The article, title and referring section come from the fragment
 * arguments, which are filled by newInstance. The share button belongs to whichever host is
 * present, either the main activity's floating button, the news-details activity's button or a
 * button in the layout, and a scroll listener hides it at the bottom of the article. Scrolling the
 * list also reports once each when half and when all of the article has been seen. The container
 * height is set again after resume, once the host scroll view can be measured.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.adapter.newsDetails.NewsDetailsListAdapter;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.utils.IntentUtils;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.common.BaseActivity;
import de.rensavo.common.VerticalSpaceItemDecoration;
import de.rensavo.matchday.activities.NewsDetailsActivity;
import de.rallalor.core.api.models.network.News;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.DeviceUtils;
import de.rallalor.core.utils.NewsUtils;

public class NewsDetailsFragment extends ContentFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by all instances. Each instance keeps its own style in the
     * arguments. This value is only the fallback when the arguments lack it.
     */
    private static boolean matchDayStyle;

    /**
     * Argument key for the per-instance style flag; onCreateView prefers this over the static
     * fallback.
     */
    private static final String ARG_MATCH_DAY_STYLE = "matchDayStyle";


    @BindView(R.id.newsDetailsList)
    RecyclerView mRecyclerView;
    @BindView(R.id.newsDetailsContainer)
    FrameLayout mContainer;

    @Nullable
    @BindView(R.id.fabShareIcon)
    View mMatchDayShareButton;

    private News news;
    private String section;

    private LinearLayoutManager layoutManager;
    /**
     * Each flag makes the matching read-progress event fire at most once per fragment instance.
     */
    private boolean halfwayTracked = false, endTracked = false;


    /**
     * Only acts when the fragment is visible and the host scroll view has a measured height.
     * During onCreateView the view is not attached yet, so isVisible is false there; the call
     * posted from onResume does the actual sizing.
     */
    private void updateContainerHeight() {
        withBaseActivity(baseActivity -> {
            if (mContainer == null || !isVisible() || baseActivity.getContentScrollView() == null) {
                return;
            }

            int basicScrollViewHeight = baseActivity.getContentScrollView().getHeight();

            if (basicScrollViewHeight < 1) {
                L.warn(NewsDetailsFragment.this, "Not adjusting recycler view height: Basic scroll area has height < 1");
                return;
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContainer.getLayoutParams();

            if (lp != null) {
                // Example: a scroll view 1600 high with a toolbar value of 112 gives a container
                // 1488 high.
                lp.height = basicScrollViewHeight - baseActivity.getToolbarHeightDp();
                mContainer.setLayoutParams(lp);
            }
            mContainer.requestLayout();
        });
    }

    /**
     * Replaces any listener already on the parent scroll view; onPause removes it and onResume
     * adds it again, so it is never active while the fragment is paused.
     */
    private void attachScrollListener() {
        NestedScrollView nestedScrollView = findParentNestedScrollView();

        if (nestedScrollView == null) {
            L.warnWithCaller("Could not find parent nested scroll view. Share button will not be hidden on scrolling");
            return;
        }

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                boolean shareButtonIsVisible = NewsUtils.isShareable(news);

                // Visible if the scroll view can't scroll at all or can still scroll down
                shareButtonIsVisible &= (!v.canScrollVertically(1) && !v.canScrollVertically(-1)) || v.canScrollVertically(1);

                // In the main activity the activity's shared button is toggled; otherwise the
                // layout's own button, if it has one. The news-details activity's button is not
                // changed here.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).getSharingFloatingActionButton().setVisibility(shareButtonIsVisible ? View.VISIBLE : View.GONE);
                } else if (mMatchDayShareButton != null) {
                    mMatchDayShareButton.setVisibility(shareButtonIsVisible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void detachScrollListener() {
        NestedScrollView nestedScrollView = findParentNestedScrollView();

        if (nestedScrollView != null) {
            nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        }
    }

    @Nullable
    private NestedScrollView findParentNestedScrollView() {
        // Starts at the list itself and walks up the parents; when mRecyclerView is already null
        // after unbind, the loop never runs and the result is null.
        ViewParent current = mRecyclerView;
        while (current != null) {
            if (current instanceof NestedScrollView) {
                return (NestedScrollView) current;
            }

            current = current.getParent();
        }

        return null;
    }

    private void addRecyclerScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only vertical movement counts toward read progress.
                if (dy != 0) {
                    trackScrollProgress();
                }
            }
        });
    }

    /**
     * Create the Fragment and initialize with news object.
     *
     * @param news    the news to show
     * @param title   the title used for the navigation selection
     * @param section the section used for tracking
     * @param style   {@code true} if the MatchDayStyle should be used, {@code false} uses otherwise the default styling.
     * @return a new NewsDetailsFragment
     */
    public static NewsDetailsFragment newInstance(News news, String title, String section, boolean style) {
        // Also stored in the fragment's arguments below. onCreateView reads it from there.
        matchDayStyle = style;
        BundleBuilder builder = BundleBuilder.create();
        builder.withNews(news);
        builder.withTitle(title);
        builder.withReferer(section);

        NewsDetailsFragment f = new NewsDetailsFragment();
        builder.applyTo(f);
        // Keeps whatever BundleBuilder already wrote into the arguments and adds the style flag to
        // it, so the style survives when the fragment is recreated.
        Bundle args = f.getArguments() != null ? f.getArguments() : new Bundle();
        args.putBoolean(ARG_MATCH_DAY_STYLE, style);
        f.setArguments(args);
        return f;
    }

    private void trackScrollProgress() {
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        // The last two items are left out of the count. Example: 12 items give a total of 10, so
        // the halfway event fires once the last fully visible position is at least 5, and the end
        // event once it is at least 10.
        int total = layoutManager.getItemCount() - 2;

        // With very few items the total can be zero or negative, and then both events can fire on
        // the first scroll.
        if (last >= total / 2 && !halfwayTracked) {
            halfwayTracked = true;
            GoogleTracker.createTrackingMap(getContext(), BVBTrackingMap.class).showReadArticle50(news.getTeaser().getTitle());
        }

        if (last >= total && !endTracked) {
            endTracked = true;
            GoogleTracker.createTrackingMap(getContext(), BVBTrackingMap.class).showReadArticle100(news.getTeaser().getTitle());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        withAdViewHolder(adViewHolder -> AdUtil.showAdForSection(adViewHolder, AdUtil.Type.NEWS_DETAIL, true));
    }

    @Override
    public void configureNavigationBar(NavigationBarView navigationBar) {
        super.configureNavigationBar(navigationBar);
        withBaseActivity(activity -> activity.setNavigationSelection(BundleBuilder.wrap(getArguments()).getTitle(), false));
    }

    @Override
    public void onInsetsChanged(Rect insets) {
        if (mContainer != null) {
            mContainer.setPadding(insets.left, 0, insets.right, insets.bottom);
        }
    }

    @Override
    protected void applyDeviceMargins(boolean isTablet) {
        withActivity(activity -> setContentMargins(DeviceUtils.dpToPx(activity.getApplicationContext(), isTablet ? 120.0F : 0.0F)));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        boolean matchDayStyle = getArguments() != null
                ? getArguments().getBoolean(ARG_MATCH_DAY_STYLE, NewsDetailsFragment.matchDayStyle)
                : NewsDetailsFragment.matchDayStyle;
        // The style decides the layout here and the adapter's ViewStyle below, so the two always
        // agree.
        View v;
        if (matchDayStyle) {
            v = inflater.inflate(R.layout.md_fragment_news_details, container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_news_details, container, false);
        }

        unbinder2 = ButterKnife.bind(this, v);

        withBaseActivity(BaseActivity::expandAppBar);

        // The adapter below calls news.getComponents(), so the arguments must carry a news object.
        news = BundleBuilder.wrap(getArguments()).getNews();
        section = BundleBuilder.wrap(getArguments()).getReferer();

        // Only one share button is wired, chosen by the host type; the layout's button is used
        // only when the host is neither activity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getSharingFloatingActionButton().setVisibility(NewsUtils.isShareable(news) ? View.VISIBLE : View.GONE);
            ((MainActivity) getActivity()).getSharingFloatingActionButton().setOnClickListener(this);
        } else if (getActivity() instanceof NewsDetailsActivity) {
            ((NewsDetailsActivity) getActivity()).getSharingButton().setVisibility(NewsUtils.isShareable(news) ? View.VISIBLE : View.GONE);
            ((NewsDetailsActivity) getActivity()).getSharingButton().setOnClickListener(this);
        } else if (mMatchDayShareButton != null) {
            mMatchDayShareButton.setOnClickListener(this);
        }

        // The view style follows this fragment's style flag, matching the inflated layout.
        mRecyclerView.setAdapter(new NewsDetailsListAdapter(getActivity(), news.getComponents(), news, matchDayStyle ? ViewStyle.MATCH_DAY : ViewStyle.MATCH_CENTER));
        // Kept in a field because trackScrollProgress reads item positions from it.
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        Resources resources = getResources();
        int verticalSpace = resources.getDimensionPixelSize(R.dimen.news_details_vertical_space_paragraph);
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(verticalSpace));

        addRecyclerScrollListener();
        updateContainerHeight();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder2.unbind();
        // The main activity's share button outlives this fragment, so it is hidden and its
        // listener, which points back to this fragment, is cleared.
        withMainActivity(mainActivity -> {
            mainActivity.getSharingFloatingActionButton().setVisibility(View.GONE);
            mainActivity.getSharingFloatingActionButton().setOnClickListener(null);
        });
    }

    @Override
    public void onClick(View v) {
        // The share is tracked with the referring section before the share intent starts.
        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).shareArticle(section, news.getTeaser().getTitle());
        IntentUtils.shareNews(getActivity(), news);
    }

    @Override
    public void onPause() {
        super.onPause();
        detachScrollListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The headline is tracked as "section/title", and only when both parts are non-empty.
        if (news != null && !TextUtils.isEmpty(section) && news.getTeaser() != null && !TextUtils.isEmpty(news.getTeaser().getTitle())) {
            GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showHeadline(section + "/" + news.getTeaser().getTitle());
        }

        attachScrollListener();
        // Posting the update runs it after the current main-thread message, when the host scroll
        // view has probably been measured; a direct call could hit the height guard and do
        // nothing.
        new Handler().postDelayed(() -> {
            updateContainerHeight();
        }, 1);
    }

}
