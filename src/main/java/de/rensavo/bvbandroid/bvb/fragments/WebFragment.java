/*
 * Shows a web page in a WebView whose URL and tracking referer come from the fragment arguments
 * set by the factory methods. onCreateView binds the views and configures the WebView,
 * onViewCreated hides the ad and queues the load, and the WebView client reports load failures and
 * finished pages. Page views are reported once per distinct URL while the fragment is visible, and
 * the menu-visibility callback resets that memory. While resumed, each event on the shared refresh
 * subject reloads the page.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.BVBErrorHandlingWebViewClient;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.RallaLorCacheOnlyApi;
import de.rallalor.core.utils.DeviceUtils;

import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebFragment extends ContentFragment implements View.OnKeyListener {

    @BindView(R.id.webview)
    protected WebView mWebView;

    @BindView(R.id.loadingErrorTextView)
    protected TextView mLoadingErrorTextView;

    @BindView(R.id.web_view_presented_by_1and1)
    protected View mPresentedBy1and1;

    @BindView(R.id.loading_indicator)
    protected ProgressBar mProgressBar;

    /**
     * URL of the last reported page view, compared case-insensitively so repeated finish events
     * for the same page are reported once; null means nothing has been reported since the last
     * reset.
     */
    private String lastTrackedUrl;

    /**
     * Visibility as last passed to setMenuVisibility; it starts true, so a fragment that never
     * gets that call still tracks page views.
     */
    private boolean userVisible = true;

    /**
     * The referer argument doubles as the tracking screen name; when it is null, trackPageView
     * sends nothing.
     */
    private String getTrackingScreenName(){
        return BundleBuilder.wrap(getArguments()).getReferer();
    }

    public static WebFragment newInstance(String url, String referer) {
        return WebFragment.newInstanceWithOptions(url, referer, false);
    }

    /**
     * The values go into the argument bundle, so they survive the system re-creating the fragment;
     * newInstance passes false for the padding flag.
     */
    public static WebFragment newInstanceWithOptions(String url, String referer, boolean withNavigationPadding) {
        BundleBuilder builder = BundleBuilder.create();
        builder.withUrl(url);
        builder.withReferer(referer);
        builder.withNavigationPadding(withNavigationPadding);

        WebFragment webViewFragment = new WebFragment();
        builder.applyTo(webViewFragment);
        return webViewFragment;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        hideAd();
        String url = BundleBuilder.wrap(getArguments()).getUrl();
        // A missing URL is logged and replaced by an empty string, so loadUrl is still called with
        // a non-null value.
        if (url == null) {
            L.error(this, "Did not get valid URL! Not showing any content");
            url = "";
        }
        final String finalUrl = url;

        // Queued on the WebView's message queue, so the load runs on the UI thread after
        // onViewCreated has returned.
        mWebView.post(() -> {
            mWebView.loadUrl(finalUrl);
        });
    }

    @Override
    public void configureNavigationBar(@Nullable NavigationBarView navigationBarView) {
        super.configureNavigationBar(navigationBarView);
    }

    /**
     * Subclasses can override this to supply another client; onCreateView installs whatever it
     * returns.
     */
    protected WebViewClient createWebViewClient() {
        return new BVBErrorHandlingWebViewClient(mProgressBar, mLoadingErrorTextView) {
            @Override
            protected void showErrorState(WebView webView) {
                super.showErrorState(webView);
                // Besides the base error display, a null event on the shared load-failed subject
                // tells other listeners that this load failed.
                WebFragment.this.withMainActivity(activity -> RallaLorCacheOnlyApi.loadFailedSubject.onNext(null));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page, including pages reached by following links, goes to
                // trackPageView, which filters out repeats.
                trackPageView();
            }
        };
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup c, Bundle savedInstanceState) {
        // CookieManager is a process-wide singleton, so this setting applies to every WebView, not
        // only this one.
        CookieManager.getInstance().setAcceptCookie(true);
        View v = inflater.inflate(R.layout.webview_fragment, c, false);
        // The returned unbinder is kept so the bound views can be cleared later; until this call,
        // mWebView is null.
        unbinder = ButterKnife.bind(this, v);
        mWebView.setBackgroundColor(0xff000000);
        // The fragment receives the WebView's key events so onKey can route Back into the page
        // history.
        mWebView.setOnKeyListener(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(createWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        if(DeviceUtils.isJellyBeanMr1OrHigher()){
            // Lets pages start media playback without a user tap on API levels where this setting
            // exists.
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.setNestedScrollingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        return v;
    }


    /**
     * Sends at most one referral per distinct URL. For example, finishing a.html, then A.HTML,
     * then b.html sends two hits: one for a.html and one for b.html. Nothing is sent while hidden,
     * when there is no screen name, or before the WebView has a URL.
     */
    void trackPageView() {

        // ensure we are truly visible ..
        if (!this.userVisible) return;

        String screenName = getTrackingScreenName();
        if (screenName == null) return;

        // guard against an exception occurring in `mWebView.getUrl()` when
        // mWebView is null.
        if (mWebView == null) return;

        // now, mWebView can not be null.
        String newUrl = mWebView.getUrl();
        if (newUrl == null) return;

        if (newUrl.equalsIgnoreCase(this.lastTrackedUrl)) return;
        this.lastTrackedUrl = newUrl;

        GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).trackReferral(screenName, newUrl);
    }

    /**
     * Used as the visibility signal. Becoming visible calls trackPageView at once, so the current
     * page is reported again after the reset below.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (!isVisibleToUser) {
            // forget the last tracked URL so it is tracked again once visible
            this.lastTrackedUrl = null;
        }
        this.trackPageView();
    }

    /**
     * Only ACTION_DOWN of Back is consumed, and only when the page has history; returning false
     * otherwise leaves Back to the activity.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if (event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void hideAd() {
        try {
            // The cast throws when the host is not a MainActivity; that exception is logged as a
            // warning instead of failing view creation.
            AdUtil.hideAds((MainActivity) this.getActivity());
        } catch (Exception e) {
            L.warn(
                    this,
                    "Caught exception when trying to hide ad on non-MainActivity: "
                            + this.getActivity() + ": " + e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views may already be unbound, so this can be null. After destroy the WebView's
        // resources are released and it must not be used.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    public void reloadWebView() {
        // Does nothing when the views are unbound, since refresh events can still arrive then.
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes on the io scheduler and delivers on the main thread, where each event on the
        // shared refresh subject reloads the page. The subscription is tied to the fragment
        // lifecycle through LifecycleObservable.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .subscribe(aVoid -> reloadWebView());
    }
}
