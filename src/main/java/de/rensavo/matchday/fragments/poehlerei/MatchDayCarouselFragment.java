/*
 * Hosts the match-day carousel: a ViewPager of pages built by MatchDayViewModel, linked to a
 * compass navigation strip, plus banner and interstitial ad views. The compass and pager are built
 * on the first resume and rebuilt from scratch whenever the Wi-Fi state callback fires. A rebuild
 * keeps the page the user was on. The fragment registers itself for Wi-Fi callbacks when the
 * compass is set up or on resume, and removes itself on pause. It also serves as the ad view
 * holder, handing out the banner taken from the hosting activity and an interstitial it creates
 * itself.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.bvbandroid.bvb.views.CompassNavigationArrayAdapter;
import de.rensavo.bvbandroid.bvb.views.CompassNavigationView;
import de.rensavo.matchday.adapter.compass.MatchDayCompassAdapter;
import de.rensavo.matchday.fragments.MatchdayBaseContentFragment;
import de.rensavo.matchday.models.fragmentArgs.MatchDayCarouselFragmentArguments;
import de.rensavo.matchday.utils.WifiBroadcastReceiver;
import de.rensavo.matchday.viewmodels.poelerei.MatchDayViewModel;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.common.OnFragmentScrolledListener;
import de.rallalor.core.logger.AppLogger;

import icepick.Icepick;

import java.util.List;

/**
 * Fragment showing the compass and carousel on the Matchday screen.
 */
public class MatchDayCarouselFragment extends MatchdayBaseContentFragment implements WifiBroadcastReceiver.BvbWifiCallback, AdUtil.AdViewHolder {

    // region Properties

    @BindView(R.id.matchDayCarouselPager)
    protected ViewPager mViewPager;

    /**
     * This field is package-private, not protected, so the generated binding in the same package
     * can assign it.
     */
    @BindView(R.id.topNewsCompassNavigationView)
    CompassNavigationView mCompassNavigationView;

    // endregion

    // region Members

    private SASInterstitialView interstitialView;
    /**
     * Replaced on every compass rebuild. The inner navigation adapter reads this field on each
     * click, so clicks always go to the current adapter.
     */
    private MatchDayCompassAdapter compassAdapter;
    private Match match;
    private MatchDayViewModel viewModel;
    /**
     * This is only set through newInstance and is passed to the compass adapter on every rebuild.
     */
    private OnFragmentScrolledListener scrollListener;
    protected AdBannerView adBannerView;

    // endregion

    // region Construction

    @Override
    protected void onViewStarted() {

    }

    /**
     * onDestroy does not null-check the interstitial, so the interstitial must be
     * created here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MatchDayCarouselFragmentArguments args = new MatchDayCarouselFragmentArguments();

        Icepick.restoreInstanceState(args, getArguments());

        // Icepick restores the match from the arguments, and the view model is built from it once
        // per fragment instance.
        match = args.match;
        viewModel = new MatchDayViewModel(getActivity(), match);

        // The banner view belongs to the hosting activity and is only borrowed here.
        withBaseActivity(activity -> adBannerView = activity.getBannerView());
        withActivity(activity -> interstitialView = new SASInterstitialView(activity));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.md_carousel_fragment, container, false);

        // unbinder2 holds the binding that clears this class's views as well as those of
        // ContentFragment_ViewBinding.
        unbinder2 = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public SASBannerView getBannerView() {
        return adBannerView;
    }

    @NonNull
    @Override
    public SASInterstitialView getInterstitialView() {
        return interstitialView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // The banner is destroyed with the view only if the hosting activity supplied one.
        if (adBannerView != null) {
            //noinspection deprecation
            adBannerView.onDestroy();
         }

        unbinder2.unbind();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        interstitialView.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();

        // Pausing stops Wi-Fi callbacks, so no rebuild happens while the fragment is off screen.
        WifiBroadcastReceiver.removeCallback(this);
    }

    @Override
    public void onResume() {

        super.onResume();

        // No pager adapter means the compass has never been built, so it is set up now, which also
        // registers the Wi-Fi callback. Otherwise only the callback removed in onPause is added
        // back.
        if (mViewPager.getAdapter() == null) {
            setUpCompassNavigation();
        } else {
            WifiBroadcastReceiver.addCallback(this);
        }

    }

    @Override
    public void onWifiReachable(boolean isConnected) {

        AppLogger.infoWithCaller("Stadium wifi connected: " + isConnected);
        // Any change in Wi-Fi state rebuilds every page, because the compass adapter is created
        // with the current Wi-Fi status.
        setUpCompassNavigation();
    }

    @Override
    public String getScreenName() {
        return "MATCH_DAY_CAROUSEL";
    }

    // endregion

    // region Private

    private void setUpCompassNavigation() {

        // Exit if missing activity
        final FragmentActivity activity = getActivity();
        if (activity == null) return;

        // The current page is read before the new adapter replaces the old one, so the jump at the
        // end can restore it.
        final int previousIndex = mViewPager.getCurrentItem();

        List<MatchDayCompassAdapter.MatchDayCompassPage> pages = viewModel.buildPages(getContext(), match);

        compassAdapter = new MatchDayCompassAdapter(
                activity.getSupportFragmentManager(),
                activity.getApplicationContext(),
                pages,
                match,
                WifiBroadcastReceiver.isWifiConnected(getContext()),
                mViewPager,
                scrollListener);

        CompassNavigationArrayAdapter<MatchDayCompassAdapter.MatchDayCompassPage> compassNavigationAdapter
                = new CompassNavigationAdapter(getContext());

        compassNavigationAdapter.setItems(pages);

        // Connect compass, adapter and viewpager
        mViewPager.removeOnPageChangeListener(mCompassNavigationView);
        mViewPager.addOnPageChangeListener(mCompassNavigationView);

        // Circular mode is only ever turned off here. For example, 3 pages turns it off, while 4
        // or more leaves the compass view's setting as it is.
        if (pages.size() <= 3) mCompassNavigationView.setCircularMode(false);

        mCompassNavigationView.setAdapter(compassNavigationAdapter);
        compassAdapter.attachToPager(mViewPager);

        WifiBroadcastReceiver.addCallback(this);

        // Ad load ids follow the pager's pages, and this fragment supplies the banner and
        // interstitial views.
        compassAdapter.addAdLoadIdChangeListener(mViewPager, this);

        // Page 0 is not restored, because the new adapter already starts on page 0.
        if (previousIndex != 0) {
            AppLogger.infoWithCaller("Jumping back to previous item: " + previousIndex);
            mViewPager.setCurrentItem(previousIndex, false);
        }
    }

    // endregion

    // region Static

    public static MatchDayCarouselFragment newInstance(OnFragmentScrolledListener scrollListener) {

        MatchDayCarouselFragment fragment = new MatchDayCarouselFragment();
        fragment.scrollListener = scrollListener;

        return fragment;
    }

    // endregion

    // region Inner classes

    private class CompassNavigationAdapter extends CompassNavigationArrayAdapter<MatchDayCompassAdapter.MatchDayCompassPage> {

        // region Construction

        CompassNavigationAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public View createIndicatorView(ViewGroup viewGroup) {
            return LayoutInflater.from(context).inflate(R.layout.md_compass_navigation_indicator, viewGroup, false);
        }

        @NonNull
        @Override
        public View getPageView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            // A recycled view keeps the click listener added when it was inflated. The tag is
            // updated on every call, so a click always jumps to the position the view currently
            // shows.
            View modifiedConvertView = convertView;
            if (modifiedConvertView == null) {
                modifiedConvertView = LayoutInflater.from(context).inflate(R.layout.md_compass_navigation_item, parent, false);
                modifiedConvertView.setOnClickListener(v -> compassAdapter.setRealCurrentItem((Integer) v.getTag()));
            }

            modifiedConvertView.setTag(position);
            // The title text comes from the page's string resource and is set on the item, whose
            // root view is a TextView.
            MatchDayCompassAdapter.MatchDayCompassPage page = getItem(position);
            ((TextView) modifiedConvertView).setText(modifiedConvertView.getContext().getString(page.getTitleResId()));

            return modifiedConvertView;
        }

        // endregion
    }

    // endregion
}
