/*
 * Shows the URL passed in the fragment arguments in a WebView with JavaScript and cookies enabled.
 * onCreateView inflates and binds the views and installs an error-handling client, and
 * onViewCreated reads the URL and queues the first load. onResume subscribes to a shared refresh
 * subject so that each emission reloads the page. A load error shown by the client also pushes a
 * signal into the cache-invalidation subject while the view exists.
 */
package de.rensavo.matchday.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.BVBErrorHandlingWebViewClient;
import de.rensavo.matchday.models.fragmentArgs.WebFragmentArguments;
import de.rallalor.core.common.ScrollingHeaderFragment;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

import icepick.Icepick;

import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebFragment extends ScrollingHeaderFragment {

    /**
     * Set in onViewCreated from the restored arguments; both the posted first load and every later
     * loadUrl call use it.
     */
    private String url;
    protected @BindView(R.id.webview) WebView mWebView;
    protected @BindView(R.id.loading_indicator) ProgressBar mProgressBar;
    protected @BindView(R.id.loadingErrorTextView) TextView mLoadingErrorTextView;
    @BindView(R.id.web_container) ViewGroup webContainer;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebFragmentArguments args = new WebFragmentArguments();
        Icepick.restoreInstanceState(args, getArguments());
        url = args.url;
        // The load is posted to the view's queue, so it runs after the current pass. The inner
        // null check covers the case where unbind cleared mWebView before the posted action ran.
        mWebView.post(() -> {
            if(mWebView != null) {
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * Reloads the stored URL and is the target of the refresh subscription made in onResume. Once
     * unbind has nulled mWebView, it does nothing.
     */
    public void loadUrl() {
        if(mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cookies are enabled process-wide before inflation, so the page loaded later can store
        // them.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        View fragment = inflater.inflate(R.layout.webview_fragment, container, false);
        unbinder = ButterKnife.bind(this, fragment);

        mWebView.getSettings().setJavaScriptEnabled(true);

        // setAcceptThirdPartyCookies exists only from API 21, so older devices keep just the
        // first-party cookie setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView,true);
        }

        // The client receives the progress bar and error text view, and this subclass adds the
        // cache-invalidation signal on top of its error handling.
        BVBErrorHandlingWebViewClient bvbErrorHandlingWebViewClient = new BVBErrorHandlingWebViewClient(mProgressBar, mLoadingErrorTextView) {
            @Override
            protected void showErrorState(WebView webViewClient) {
                super.showErrorState(webViewClient);
                // The cache-invalidation signal is sent only while getView() is non-null, but the error
                // state is shown either way.
                if (WebFragment.this.getView() == null) {
                    return;
                }
                RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
            }
        };
        mWebView.setWebViewClient(bvbErrorHandlingWebViewClient);

        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView runs before onDestroy and its unbind nulls these fields, so these checks
        // normally skip. They act only if the views are still bound at this point.
        if(mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }

        if(webContainer != null) {
            webContainer.removeAllViews();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed before unbind because unbind nulls mWebView, after which the
        // instance could no longer be reached.
        if(mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }

        if(webContainer != null) {
            webContainer.removeAllViews();
        }
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume adds a subscription that is tied to the fragment lifecycle and runs on the
        // main thread. Every refreshSubject emission calls loadUrl, so the current page reloads.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())).subscribe(nothing -> loadUrl());
    }

    @Override
    protected void onViewStarted() {

    }
}
