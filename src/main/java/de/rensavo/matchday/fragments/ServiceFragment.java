package de.rensavo.matchday.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.matchday.adapter.compass.ServiceCompassAdapter;
import de.rensavo.matchday.models.fragmentArgs.ServiceFragmentArguments;
import de.rensavo.matchday.utils.WifiBroadcastReceiver;
import de.rensavo.matchday.viewmodels.service.ServiceViewModel;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.logger.L;

import icepick.Icepick;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Service screen that pages a compass adapter built from the view model and reruns page setup on
 * Wi-Fi callbacks. It hands its banner and interstitial out through AdViewHolder.
 */
public class ServiceFragment extends MatchdayBaseContentFragment implements WifiBroadcastReceiver.BvbWifiCallback, AdUtil.AdViewHolder {

    private ServiceViewModel viewModel;
    private SASInterstitialView interstitialView;

    @BindView(R.id.adBanner)
    @Nullable
    protected AdBannerView mBannerView;
    @BindView(R.id.servicePager)
    ViewPager mViewPager;

    private void bindCompassAdapter() {
        // Nothing is bound while getActivity() is null, because the adapter is built from values taken from
        // getActivity().
        if (getActivity() == null) {
            return;
        }

        Observable.combineLatest(
                viewModel.compassPages,
                viewModel.match,
                (compassPages, match) -> new ServiceCompassAdapter(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext(), compassPages, match, mViewPager)
        )
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindFragment(lifecycleEvents()))
                .subscribe(adapter -> {
                    mViewPager.clearOnPageChangeListeners();
                    mViewPager.setAdapter(adapter);
                    // Wi-Fi callbacks are registered only after an adapter is set. onResume relies on
                    // this to choose between binding and just re-registering.
                    WifiBroadcastReceiver.addCallback(this);
                    adapter.addTrackingListener(mViewPager);
                    adapter.addAdLoadIdChangeListener(mViewPager, this);
                }, e -> L.e(e, "initFragments: "));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The match comes from the fragment arguments, restored with Icepick from getArguments().
        ServiceFragmentArguments args = new ServiceFragmentArguments();
        Icepick.restoreInstanceState(args, getArguments());
        Match match = args.match;
        viewModel = new ServiceViewModel(getActivity(), match);

        // The interstitial is always created here, so onDestroy can destroy it without a null check.
        interstitialView = new SASInterstitialView(getActivity());
    }

    @Override
    protected void onViewStarted() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate view and bind views
        View fragment = inflater.inflate(R.layout.md_service_fragment, container, false);
        unbinder2 = ButterKnife.bind(this, fragment);

        return fragment;
    }

    @Override
    public String getScreenName() {
        return "SERVICE";
    }

    @Override
    public SASBannerView getBannerView() {
        return mBannerView;
    }

    @NonNull
    @Override
    public SASInterstitialView getInterstitialView() {
        return interstitialView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The banner is optional in the layout and may be null, unlike the interstitial.
        if(mBannerView != null) {
            mBannerView.onDestroy();
        }
        // A second unbind on the same binder throws IllegalStateException.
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
        // Removed here and re-added in onResume, so callbacks only arrive between those two calls.
        WifiBroadcastReceiver.removeCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // An existing adapter means binding already happened, so only the Wi-Fi callback removed
        // in onPause needs restoring.
        if (mViewPager.getAdapter() == null) {
            bindCompassAdapter();
        }
        else {
            WifiBroadcastReceiver.addCallback(this);
        }
    }

    @Override
    public void onWifiReachable(boolean reachable) {
        // The reachability value is ignored, and every callback sets the pages up again.
        viewModel.setupPages2();
    }
}
