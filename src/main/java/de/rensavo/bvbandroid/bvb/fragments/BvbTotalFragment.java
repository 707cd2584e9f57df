/*
 * Full-screen fragment that loads a fixed web page in a WebView with JavaScript, DOM storage and
 * cookies turned on. onCreateView binds the views and installs the clients and key listeners,
 * onViewCreated starts the load, and progress updates from the chrome client drive the loading bar
 * and the error view. It hides the navigation bar and, while resumed, the main activity's chrome.
 * The back key walks the WebView's history before falling through to the activity.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.annotation.SuppressLint;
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
import de.rensavo.bvbandroid.bvb.utils.BVBErrorHandlingWebViewClient;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

/**
 * Shows a video web page in a WebView.
 */
public class BvbTotalFragment extends ContentFragment implements View.OnKeyListener {

    @BindView(R.id.bvbtotalWebView)
    WebView webView;

    @BindView(R.id.loading_indicator)
    @Nullable
    ProgressBar webLoadingProgressBar;

    @BindView(R.id.loadingErrorTextView)
    TextView loadingErrorTextView;

    /**
     * Shows the loading progress and hides the error view once loading has advanced.
     */
    class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The bar is an optional binding, so layouts without it skip this whole method,
            // including the error hiding.
            if (webLoadingProgressBar == null) {
                return;
            }

            // Past 10 percent the page is treated as loading, so the error view gives way to the
            // WebView.
            if (newProgress > 10) {
                setErrorVisible(false);
            }

            // The bar hides at 95 and above: 50 shows it, 96 hides it.
            webLoadingProgressBar.setVisibility(newProgress >= 95 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Loads the start url.
     */
    private void loadUrl() {
        webView.loadUrl(getUrl());
    }

    /**
     * Swaps the WebView and the error text; in this class it is only called with false.
     */
    private void setErrorVisible(boolean visible) {
        if (visible) {
            webView.setVisibility(View.GONE);
            loadingErrorTextView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            loadingErrorTextView.setVisibility(View.GONE);
        }
    }

    static public BvbTotalFragment newInstance() {
        return new BvbTotalFragment();
    }

    @Override
    public void onStop() {
        // Undoes the hideChrome call made in onResume. The activity can be null at this point, hence the
        // check.
        super.onStop();

        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.showChrome();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie setting is process-wide and is made before the first load.
        cookieManager.setAcceptCookie(true);

        loadUrl();
    }

    @Override
    public void configureNavigationBar(NavigationBarView navigationBar) {
        super.configureNavigationBar(navigationBar);

        navigationBar.setTitle(R.string.general_bvbtotal_media_fragment_title);
        // The title is still set, but the bar itself is hidden for this page.
        navigationBar.setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bvbtotal_layout, container, false);
        unbinder2 = ButterKnife.bind(this, view);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // The listener sits on both the WebView and the root view, so back presses are seen
        // whichever one receives them.
        webView.setOnKeyListener(this);

        webView.getSettings().setDomStorageEnabled(true);
        view.setOnKeyListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the chrome client before destroy stops further progress callbacks from
        // reaching this fragment.
        webView.setWebChromeClient(null);
        webView.destroy();
    }

    /**
     * Navigates back inside the web view when possible.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is consumed on both key down and key up while history exists, but navigation
        // happens only on up, so one press steps back one page; with no history, false lets the
        // activity handle it.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                webView.goBack();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity can be absent here, so the call is guarded; the cast assumes a MainActivity
        // host.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).hideChrome();
        }
    }


    /**
     * @return The url of the web page to load
     */
    public String getUrl() {
        return "https://tv.club.example/";
    }

    /**
     * Error-handling client bound to a fragment. The fragment field must be set before any load error,
     * or showErrorState throws.
     */
    static class CacheInvalidatingWebViewClient extends BVBErrorHandlingWebViewClient {
        BvbTotalFragment fragment;

        @Override
        protected void showErrorState(WebView view) {
            // A null is pushed to invalidateSubject only when the fragment's host is a
            // MainActivity; the activity itself goes unused.
            super.showErrorState(view);
            fragment.withMainActivity(activity -> {
                RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        protected CacheInvalidatingWebViewClient() {
            super(null, null);
        }
    }
}
