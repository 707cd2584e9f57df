/*
 * Shows a home screen that pages horizontally through a set of news and media sections, drives the
 * hosting activity's match carousel, and shows an offline snackbar with a retry button. In
 * onCreateView a circular pager adapter and a compass navigation adapter are both filled from
 * getPages(), so a page index means the same page in both, and each page change picks an ad
 * section for the selected page. On every resume, cached matches are shown first, then a
 * cache-only request refreshes the carousel and, for a live focused match, its team data. Shared
 * Rx subjects link the steps: a failed load emits on invalidateSubject, which shows the snackbar;
 * its retry button emits on refreshSubject, which reloads matches; a successful load emits on
 * resetSubject, which dismisses the snackbar.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import de.rensavo.bvbandroid.bvb.BuildConfig;
import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.adapter.CircularFragmentPagerAdapter;
import de.rensavo.bvbandroid.bvb.adapter.topNews.NewsTeaserCarouselViewAdapter;
import de.rensavo.bvbandroid.bvb.events.MatchDayEvent;
import de.rensavo.bvbandroid.bvb.fragments.media.BVBTvFragment;
import de.rensavo.bvbandroid.bvb.fragments.media.VideosMediaFragment;
import de.rensavo.bvbandroid.bvb.fragments.news.BVBErlebenNewsFragment;
import de.rensavo.bvbandroid.bvb.fragments.news.BVBFanshopNewsFragment;
import de.rensavo.bvbandroid.bvb.fragments.news.CabinNewsFragment;
import de.rensavo.bvbandroid.bvb.fragments.news.InnerNewsFragment;
import de.rensavo.bvbandroid.bvb.fragments.news.SocialNewsFragment;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.LanguageUtils;
import de.rensavo.bvbandroid.bvb.utils.SnackbarUtils;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.CompassNavigationArrayAdapter;
import de.rensavo.bvbandroid.bvb.views.CompassNavigationView;
import de.rensavo.bvbandroid.bvb.views.MatchCarousel;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.matchday.utils.MatchDayLauncher;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.MatchFacts;
import de.rallalor.core.api.models.network.News;
import de.rallalor.core.api.models.network.Tournament;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.RallaLorCacheOnlyApi;
import de.rallalor.core.network.RallaLorOfflineAPI;
import de.rallalor.core.utils.MatchUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/* Top news screen with a paged news navigation and the match carousel. */
public class TopNewsFragment extends ContentFragment
        implements NewsTeaserCarouselViewAdapter.OnNewsTeaserClickListener,
        MatchCarousel.OnMatchClickListener {
    /**
     * Page order used when the default locale is German; the pager and the navigation both index
     * into whichever array getPages returns.
     */
    private static final TopNewsPage[] germanPages = {TopNewsPage.NEWS, TopNewsPage.FANSHOP, TopNewsPage.SOCIAL,
            TopNewsPage.CABINE, TopNewsPage.VIDEO};

    /**
     * Page order used for every other locale.
     */
    private static final TopNewsPage[] defaultPages = {TopNewsPage.NEWS, TopNewsPage.FANSHOP,TopNewsPage.SOCIAL,
            TopNewsPage.CABINE, TopNewsPage.VIDEO};

    /**
     * Each constant bundles the navigation title, a factory for the page fragment and a background
     * colour; ALL, BVB_TV and BVB_EXPERIENCE are not listed in either page array, so they never
     * appear in the pager.
     */
    private enum TopNewsPage {
        ALL(R.string.top_news_navigation_all, AllStreamFragment::new, R.color.black),
        NEWS(R.string.top_news_navigation_news, InnerNewsFragment::new, R.color.black),
        FANSHOP(R.string.top_news_navigation_fanshop_news, BVBFanshopNewsFragment::new, R.color.dark_gray_303030),
        BVB_TV(R.string.top_news_navigation_bvb_tv, BVBTvFragment::new, R.color.dark_gray_303030),
        SOCIAL(R.string.top_news_navigation_social, SocialNewsFragment::new, R.color.dark_gray_303030),
        CABINE(R.string.top_news_navigation_cabine, CabinNewsFragment::new, R.color.dark_gray_303030),
        VIDEO(R.string.top_news_navigation_video, VideosMediaFragment::new, R.color.dark_gray_303030),
        BVB_EXPERIENCE(R.string.top_news_navigation_bvb_experience, BVBErlebenNewsFragment::new, R.color.dark_gray_303030);

        /**
         * Called by the pager adapter each time it needs a fresh fragment for a page position.
         */
        public final IFragmentFactory fragmentFactory;
        public final @ColorRes int pageBackgroundColor;
        public final @StringRes int navigationTitleResource;

        TopNewsPage(@StringRes int navigationTitleResource, IFragmentFactory fragmentFactory, @ColorRes int pageBackgroundColor) {
            this.navigationTitleResource = navigationTitleResource;
            this.fragmentFactory = fragmentFactory;
            this.pageBackgroundColor = pageBackgroundColor;
        }
    }

    @BindView(R.id.loadingErrorTextView)
    TextView loadingErrorTextView;

    @BindView(R.id.topNewsTopSpace)
    View mTopNewsSpace;

    @BindView(R.id.topNewsCompassNavigation)
    CompassNavigationView mTopNewsCompassNavigation;

    @BindView(R.id.topNewsPager)
    ViewPager mTopNewsViewPager;

    /**
     * Created in onCreateView; the navigation click listener and the page-change listener read it
     * and check it for null first.
     */
    private TopNewsPagerAdapter pagerAdapter;
    /**
     * At most one snackbar is kept; null means none has been built, or the last one was dismissed
     * or its retry was tapped.
     */
    private Snackbar offlineSnackbar;

    @Override
    public boolean usesDefaultMargins() {
        return true;
    }

    @Override
    protected void applyDeviceMargins(boolean tabletInPortraitMode) {
        // No device margins for this fragment.
    }

    /**
     * Sets the spacer height to the inherited top inset so the content starts below that inset. It
     * returns early when the views are not bound, which is the case before onCreateView and after
     * unbind in onDestroyView nulls the field.
     */
    private void adjustTopSpace() {
        if (mTopNewsSpace == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mTopNewsSpace.getLayoutParams();
        layoutParams.height = insets.top;
        mTopNewsSpace.setLayoutParams(layoutParams);
    }

    /**
     * Expects a list that is already sorted; the error text is hidden only while an activity is
     * attached.
     */
    private void showMatches(@NonNull List<Match> matches) {
        MainActivity activity = (MainActivity) getActivity();

        if (activity != null) {
            activity.mMatchCarousel.setVisibility(View.VISIBLE);
            activity.mMatchCarousel.setMatches(matches);
            activity.mMatchCarousel.setOnMatchClickListener(this);
            loadingErrorTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the tournament view for the tapped match in the activity; a match without a
     * tournament, or a tap while the fragment is detached, does nothing.
     */
    @Override
    public void onMatchClicked(@NonNull Match match) {
        MainActivity activity = (MainActivity) getActivity();

        Tournament tournament = match.tournament;

        if (tournament != null && activity != null) {
            int id = tournament.id;
            if (MatchUtils.isCupTournament(id) || MatchUtils.isInternationalTournament(id)) {
                activity.showTournamentMatch(tournament, match);

            } else {
                activity.showTournamentMatch(tournament, match);
            }
        }
    }

    /**
     * Expands the activity's app bar so this screen opens with its top area showing; the expansion
     * is skipped while detached.
     */
    @Override
    public void configureNavigationBar(NavigationBarView navigationBarView) {
        super.configureNavigationBar(navigationBarView);
        navigationBarView.setTitle(R.string.general_top_news_fragment_title);

        if (getActivity() == null) {
            return;
        }

        AppBarLayout appBarLayout = ((MainActivity) getActivity()).mAppBarLayout;

        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
    }

    @Override
    public void applyInsets(Rect extraPadding) {
        super.applyInsets(extraPadding);
        adjustTopSpace();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_top_news, container, false);

        // The unbinder is kept so onDestroyView can clear the bound view fields again.
        unbinder2 = ButterKnife.bind(this, rootView);

        // Keeps two pages on each side of the current one alive, so swiping to a neighbour does
        // not rebuild its fragment.
        mTopNewsViewPager.setOffscreenPageLimit(2);
        pagerAdapter = new TopNewsPagerAdapter(getChildFragmentManager());
        pagerAdapter.attachToPager(mTopNewsViewPager);

        TopNewsNavigationAdapter adapter = new TopNewsNavigationAdapter(getActivity());
        mTopNewsCompassNavigation.setAdapter(adapter);
        // The compass view listens to the pager itself to move its indicator as pages change.
        mTopNewsViewPager.addOnPageChangeListener(mTopNewsCompassNavigation);

        mTopNewsViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Activity activity = TopNewsFragment.this.getActivity();

                // Need to do the checks for the adapter.
                if (mTopNewsCompassNavigation != null && pagerAdapter != null && activity != null) {
                    // The pager reports a raw circular position; the wrapped value is used as an
                    // index into the page array, so it must fall within the array's length.
                    int actualPosition = mTopNewsCompassNavigation.wrapPosition(position);
                    TopNewsPage page = pagerAdapter.getPage(actualPosition);

                    if (page != null) {
                        // Refreshes the ad slot for the selected page's section; for example
                        // FANSHOP has no case in getAdType and gets the MENU type.
                        withAdViewHolder(holder -> AdUtil.showAdForSection(holder, getAdType(page), true));
                    }
                }
            }
        });

        // Init the pages.
        pagerAdapter.setPages(getPages());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs again here because the insets may have arrived before the view existed. The first
        // ad is HOME_NEWS, which matches NEWS, the first page in both arrays.
        adjustTopSpace();
        withAdViewHolder(holder -> AdUtil.showAdForSection(holder, AdUtil.Type.HOME_NEWS, true));
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }

    /**
     * Any MatchDayEvent triggers a full reload of the matches; the event's contents are not read.
     */
    @Subscribe
    public void onMatchdayEvent(@NonNull MatchDayEvent event) {
        loadMatches3();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listen for clicks on the match carousel
        withMainActivity(activity -> {
            // Reclaims the carousel's click listener each time this screen resumes.
            activity.mMatchCarousel.setOnMatchClickListener(this);
            // Clears the focus listener, so carousel focus changes are not handled while this
            // screen is showing.
            activity.mMatchCarousel.setOnMatchFocusListener(null);
        });

        // Start Index tracking
        withActivity(activity -> GoogleTracker.createTrackingMap(activity, BVBTrackingMap.class).showStartIndex());

        // Cached matches come first so the carousel has content at once; loadMatches3 then
        // replaces them when its request completes.
        loadCachedMatches();
        loadMatches3();
        // Subscribes to the shared subjects again on each resume, bound to the fragment lifecycle.
        observeEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound view fields, which is why adjustTopSpace checks mTopNewsSpace for null.
        unbinder2.unbind();
    }

    /**
     * Reads the stored match overview synchronously. If reading throws OutOfMemoryError, the error
     * is logged and the empty list is kept. A null or empty result leaves the carousel and the
     * error text as they were.
     */
    private void loadCachedMatches() {
        List<Match> matches = new ArrayList<>();
        try {
            matches = CacheProvider.getMatchOverview(getContext());
        } catch (OutOfMemoryError e) {
            L.errorWithCaller("matches loadCachedMatches -> outOfMemory error " +e);
        }

        if(matches != null && matches.size() > 0) {
            MatchUtils.sortMatches(matches);

            MainActivity activity = (MainActivity) getActivity();

            if(activity != null) {
                activity.mMatchCarousel.setVisibility(View.VISIBLE);
                activity.mMatchCarousel.setMatches(matches);
                activity.mMatchCarousel.setOnMatchClickListener(this);
            }

            // Unlike showMatches, this hides the error text even when no activity is attached.
            loadingErrorTextView.setVisibility(View.GONE);
        }
    }

    private void loadMatches3() {
        // The request goes to the cache-only API; its result is delivered on the main thread and
        // bound to the fragment lifecycle.
        Observable<List<Match>> matchesObservable = RallaLorAPIClient.getCacheOnlyApi(getActivity()).getScheduleForTournaments();

        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, matchesObservable)
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe(matches -> {
                    // Sorting first means getFocusIndex picks its index from the sorted order
                    // shown in the carousel.
                    MatchUtils.sortMatches(matches);

                    showMatches(matches);

                    // An empty list gives no focused match, so the live match-facts request is
                    // skipped.
                    Match focusedMatch = matches.isEmpty() ? null : matches.get(MatchUtils.getFocusIndex(matches));
                    if(focusedMatch != null && focusedMatch.isLive()) {
                        // For a live focused match, its team list is replaced in place with the
                        // teams from the match facts. The carousel is then redrawn with the same
                        // list object.
                        loadMatchFacts(focusedMatch).subscribe(
                                (MatchFacts matchFacts) -> {
                                    focusedMatch.teams.clear();
                                    focusedMatch.teams.addAll(matchFacts.teams);
                                    showMatches(matches);
                                }, (Throwable e) -> L.errorWithCaller(e.getMessage()));
                    }

                    // Reports a successful load; the resetSubject subscription in observeEvents
                    // then dismisses a visible offline snackbar.
                    RallaLorCacheOnlyApi.resetSubject.onNext(null);
                }, (Throwable throwable) -> {
                    // Reports a failed load; the invalidateSubject subscription in observeEvents
                    // then shows the offline snackbar.
                    RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                });
    }

    @Override
    public void onMatchLongClicked(@NonNull Match match) {
        // The match-day screen opens only in debug builds, and only when the launcher returns an
        // intent and German is the preferred language.
        if(BuildConfig.DEBUG) {
            Intent intent = new MatchDayLauncher(BvbApplication.getAppContext()).createLaunchIntent(match);
            if(intent != null && LanguageUtils.isGermanPreferred(getContext())) {
                startActivity(intent);
            }
        }
    }

    /**
     * Chooses germanPages only when the default locale equals Locale.GERMAN or Locale.GERMANY
     * exactly; a locale with another country, such as German for Austria, is not equal to either
     * and gets defaultPages.
     */
    private TopNewsPage[] getPages() {
        boolean isGerman = false;
        Locale deviceLocale = Locale.getDefault();
        if(deviceLocale.equals(Locale.GERMAN) || deviceLocale.equals(Locale.GERMANY)) {
            isGerman = true;
        }

        return isGerman ? germanPages : defaultPages;
    }

    /* Adapter for the compass page navigation. */
    private class TopNewsNavigationAdapter extends CompassNavigationArrayAdapter<TopNewsPage> {
        /**
         * Fills the items from the same getPages call the pager uses, so a navigation position
         * matches a pager page index.
         */
        TopNewsNavigationAdapter(Context context) {
            super(context.getApplicationContext());
            setItems(Arrays.asList(getPages()));
        }

        @Override
        public @NonNull
        View createIndicatorView(ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.news_compass_navigation_indicator, parent, false);
        }

        @Override
        public @NonNull
        View getPageView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A recycled view is reused as it is. The click listener is attached only when a view
            // is first inflated, and it reads the position from the view's tag.
            TextView pageView = (TextView) convertView;

            if (pageView == null) {
                pageView = (TextView) LayoutInflater.from(context).inflate(R.layout.news_compass_navigation_item,
                        parent, false);
                pageView.setOnClickListener(view -> {
                    Integer position1 = (Integer) view.getTag();

                    if (pagerAdapter != null) {
                        // The value passed here is an index into the page array, not a raw
                        // circular pager position.
                        pagerAdapter.setRealCurrentItem(position1);
                    }
                });
            }

            // The tag is reset on every bind, so a reused view's click listener jumps to the page
            // it shows now.
            pageView.setTag(position);

            TopNewsPage page = getItem(position);
            pageView.setText(TopNewsFragment.this.getText(page.navigationTitleResource));

            return pageView;
        }
    }

    /* Pager adapter for the top news pages. */
    static class TopNewsPagerAdapter extends CircularFragmentPagerAdapter {
        /**
         * Starts empty so getRealCount returns 0 until setPages supplies the array.
         */
        private @NonNull
        TopNewsPage[] pages = new TopNewsPage[0];

        TopNewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment on each call; a position outside the array throws
            // ArrayIndexOutOfBoundsException.
            return pages[position].fragmentFactory.create();
        }

        @Override
        public int getRealCount() {
            return pages.length;
        }

        public TopNewsPage getPage(int position) {
            return pages[position];
        }

        /**
         * Keeps the given array reference and notifies the pager, so it asks again for the count
         * and the page fragments.
         */
        public void setPages(@NonNull TopNewsPage[] pages) {
            this.pages = pages;
            notifyDataSetChanged();
        }
    }

    /**
     * Lets each enum constant store a constructor reference such as InnerNewsFragment::new.
     */
    private interface IFragmentFactory {
        Fragment create();
    }

    /**
     * Maps a page to its ad section; FANSHOP, ALL and BVB_TV have no case of their own and fall to
     * MENU.
     */
    private AdUtil.Type getAdType(@NonNull TopNewsPage page) {
        switch (page) {
            case NEWS:
                return AdUtil.Type.HOME_NEWS;
            case SOCIAL:
                return AdUtil.Type.HOME_SOCIAL;
            case CABINE:
                return AdUtil.Type.HOME_KABINE;
            case VIDEO:
                return AdUtil.Type.HOME_VIDEOS;
            case BVB_EXPERIENCE:
                return AdUtil.Type.HOME_BVBERLEBEN;
            default:
                return AdUtil.Type.MENU;
        }
    }

    private void dismissOfflineSnackbar() {
        if (offlineSnackbar != null) {
            offlineSnackbar.dismiss();
            // Clearing the field makes the next showOfflineSnackbar build a new snackbar.
            offlineSnackbar = null;
        }
    }

    /**
     * Makes five subscriptions, each delivered on the main thread and bound to the fragment
     * lifecycle. Invalidation and the offline reload signal show the snackbar; refresh reloads the
     * matches. Reset and the offline clear signal dismiss the snackbar, but only if it is shown or
     * queued. Only the reload subscription has an error handler.
     */
    private void observeEvents() {
        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, RallaLorCacheOnlyApi.invalidateSubject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
               .subscribe((Object requestInfo) -> showOfflineSnackbar());

        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe((Object o) -> loadMatches3());

        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, RallaLorCacheOnlyApi.resetSubject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe((Object o) -> {
                    if (offlineSnackbar != null && offlineSnackbar.isShownOrQueued()) {
                        dismissOfflineSnackbar();
                    }
                });

        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, RallaLorOfflineAPI.clearSignal)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe((Object o) -> {
                    if (offlineSnackbar != null && offlineSnackbar.isShownOrQueued()) {
                        dismissOfflineSnackbar();
                    }
                });

        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, RallaLorOfflineAPI.reloadSignal)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe((Object requestInfo) -> {
                    showOfflineSnackbar();
                }, (Throwable throwable) -> L.errorStack(this, throwable));

    }

    private void showOfflineSnackbar() {
        // The snackbar is built once and reused, and it needs an attached activity to find the
        // coordinator layout. With indefinite length it stays until its retry is tapped or it is
        // dismissed.
        if (offlineSnackbar == null) {
            offlineSnackbar = SnackbarUtils.makeSnackbarWithAction(
                    getActivity().findViewById(R.id.mainCoordinatorLayout),
                    R.string.general_offline,
                    Snackbar.LENGTH_INDEFINITE,
                    R.string.general_retry, view -> {
                        // The field is cleared before the retry, so a later failure builds a new
                        // snackbar.
                        offlineSnackbar = null;
                        retryLoading();
                    });
        }
        offlineSnackbar.show();
    }

    @Override
    public void onNewsTeaserClick(News news) {
        ((MainActivity) getActivity()).replaceContent(
                NewsDetailsFragment.newInstance(news, getString(R.string.general_top_news_fragment_title), "start", false), false, true);
    }

    public void retryLoading(){
        // Emits on refreshSubject; this fragment's own subscription responds by calling
        // loadMatches3.
        RallaLorCacheOnlyApi.refreshSubject.onNext(null);
    }
}
