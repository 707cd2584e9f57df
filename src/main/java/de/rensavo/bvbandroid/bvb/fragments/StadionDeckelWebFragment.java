/*
 * Shows one fixed web page in a WebView and reports each distinct page view while the fragment is
 * visible. newInstance puts the page URL, a referer that serves as the tracking path and a
 * navigation-padding flag into the arguments. onCreateView binds the views and sets up the WebView
 * with a client whose page-finished callback calls trackPageView; onViewCreated then posts the
 * load and applies the bottom margin. setMenuVisibility and lastTrackedUrl decide whether a
 * finished page is reported. While the fragment is resumed, each refreshSubject emission reloads
 * the page, and a loading error pushes null into invalidateSubject.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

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

/**
 * Also acts as the WebView's key listener, so the back key walks the page history before the host
 * handles it.
 */
public class StadionDeckelWebFragment extends ContentFragment implements View.OnKeyListener {

    @BindView(R.id.webview)
    protected WebView webView;

    @BindView(R.id.web_container)
    LinearLayout webContainer;

    @BindView(R.id.loadingErrorTextView)
    protected TextView loadingErrorTextView;

    @BindView(R.id.loading_indicator)
    protected ProgressBar progressBar;

    /**
     * Holds the last value passed to setMenuVisibility. It starts as true, so a page that finishes
     * before any visibility call is still tracked.
     */
    private boolean visible = true;
    /**
     * URL of the last reported page view, compared case-insensitively, so repeated finishes of the
     * same URL are reported once. Null means the next URL is always reported.
     */
    private String lastTrackedUrl;

    /**
     * The referer argument doubles as the tracking path, for example "/stadiondeckel" from
     * newInstance. A null path turns tracking off.
     */
    private String getTrackingPath() {
        return BundleBuilder.wrap(getArguments()).getReferer();
    }

    /**
     * The arguments carry the page URL, the referer used as tracking path, and navigation padding
     * switched on. The cast back holds because f is constructed as this class.
     */
    public static StadionDeckelWebFragment newInstance() {
        BundleBuilder b = BundleBuilder.create();
        b.withUrl("https://www.football-club.example/stadiondeckelapp");
        b.withReferer("/stadiondeckel");
        b.withNavigationPadding(true);
        ContentFragment f = new StadionDeckelWebFragment();
        b.applyTo(f);
        return (StadionDeckelWebFragment) f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideAd();

        BundleBuilder bundleBuilder = BundleBuilder.wrap(getArguments());
        String url = bundleBuilder.getUrl();
        // A missing URL is logged and replaced by an empty string, so the posted load below still
        // runs.
        if (url == null) {
            L.error(StadionDeckelWebFragment.this, "Did not get valid URL! Not showing any content");
            url = "";
        }
        final String finalUrl = url;
        // The load is queued on the WebView's message queue instead of running directly inside
        // onViewCreated.
        webView.post(() -> webView.loadUrl(finalUrl));

        // With navigation padding, the container's bottom margin is set to the activity's toolbar
        // height, so the bar does not cover the bottom of the page.
        if (bundleBuilder.getUseNavigationPadding()) {
            withBaseActivity(activity -> {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) webContainer
                    .getLayoutParams();
                params.bottomMargin = activity.getToolbarHeightDp();
            });
        }
    }

    @Override
    public void configureNavigationBar(NavigationBarView navigationBar) {
        super.configureNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.general_stadiondeckel_fragment_title);
    }

    /**
     * Create the {@link WebViewClient}, which should be used in {@link #webView}.
     * By default a new {@link BVBErrorHandlingWebViewClient} is returned.
     *
     * @return The {@link WebViewClient} which should be used inside the {@link WebView}
     */
    protected WebViewClient createWebViewClient() {
        // Extends the error-handling client. On an error it also emits null on invalidateSubject,
        // but only while a MainActivity host is available. Every finished page calls
        // trackPageView, whose own checks filter out hidden and duplicate views.
        return new BVBErrorHandlingWebViewClient(progressBar, loadingErrorTextView) {
            @Override
            protected void showErrorState(WebView view) {
                super.showErrorState(view);
                withMainActivity(mainActivity -> {
                    RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                trackPageView();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cookies are switched on through the process-wide CookieManager, so this affects every
        // WebView, not only this one.
        CookieManager.getInstance().setAcceptCookie(true);

        View view = inflater.inflate(R.layout.webview_stadion_deckel_fragment, container, false);

        unbinder = ButterKnife.bind(this, view);

        if (webView != null) {
            // On devices flagged as older, media may start playing without a user gesture.
            if (DeviceUtils.isOlderDevice()) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Cached resources are used whenever present, even if expired; the network is used
            // only when nothing is cached.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setJavaScriptEnabled(true);
            // setNestedScrollingEnabled exists on View only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.setNestedScrollingEnabled(true);
            }
            // Routes key events to onKey so that back presses move through the page history.
            webView.setOnKeyListener(this);
            webView.setWebViewClient(createWebViewClient());
            webView.setWebChromeClient(new WebChromeClient());

            // Low-end devices additionally get a black background and a high render priority.
            if (DeviceUtils.isLowEndDevice()) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                webView.setBackgroundColor(Color.BLACK);
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            }
        }
        return view;
    }

    public void hideAd() {
        try {
            // The cast throws when the host is not a MainActivity; the exception is logged as a
            // warning rather than propagated.
            AdUtil.hideAds((MainActivity) getActivity());
        } catch (Exception e) {
            L.warn(StadionDeckelWebFragment.this, "Caught exception when trying to hide ad on non-MainActivity: " + getActivity() + ": " + e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields are null once the views have been unbound, hence the checks. Destroying the
        // WebView after removing its children releases its resources.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }

        if (webContainer != null) {
            webContainer.removeAllViews();
        }
    }

    /**
     * Called for each refreshSubject emission; does nothing once the views are unbound.
     */
    public void reloadWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Reports a referral only when four things hold: the fragment is visible, a tracking path
     * exists, the WebView has a URL, and that URL differs from the last one reported. Example:
     * page A finishing twice is reported once. Hiding and reshowing the fragment clears
     * lastTrackedUrl, so A is reported again.
     */
    void trackPageView() {
        if (!visible) return;

        String path = getTrackingPath();
        if (path == null) return;

        // The field is copied once, so the null check and the getUrl call use the same reference.
        WebView webView = this.webView;
        if (webView == null) return;

        String currentUrl = webView.getUrl();
        if (currentUrl == null) return;

        if (currentUrl.equalsIgnoreCase(lastTrackedUrl)) return;

        this.lastTrackedUrl = currentUrl;

        // The tracking map is created from the host activity and records the referer path together
        // with the current URL.
        BVBTrackingMap trackingMap = GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class);
        trackingMap.trackReferral(path, currentUrl);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        this.visible = visible;

        if (!visible) {
            // We want to track page views if the current URL changes on returning to the fragment.
            // Make sure that happens by clearing the last tracked URL.
            lastTrackedUrl = null;
        }

        // Becoming visible tracks right away, so a page that finished loading while hidden is
        // reported when it is shown.
        trackPageView();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is consumed whenever the page has history, on both key-down and key-up. Only key-up
        // navigates, so one press moves one step back. Other keys, or back without history, return
        // false and fall through to default handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                webView.goBack();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribes on each resume, bound to the fragment lifecycle so the subscription ends with
        // it. Work is subscribed on the io scheduler and observed on the main thread, where the
        // reload runs.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
            AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
            .subscribe(v -> reloadWebView());

    }
}
