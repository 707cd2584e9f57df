/*
 * Shows a fixed web page inside the main activity, with the activity chrome hidden while the page
 * is resumed and shown again when it stops. Its WebView client reports each finished page for
 * tracking, sends a value on the invalidate subject when the page fails to load, and hands links
 * to one outside host over to an external app. The casts to MainActivity mean this fragment only
 * works when that activity is its host.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.utils.BVBErrorHandlingWebViewClient;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

public class NobbyFragment extends WebFragment implements View.OnKeyListener {

    public static NobbyFragment newInstance() {
        BundleBuilder bundleBuilder = BundleBuilder.create();
        // Navigation padding is turned on in the arguments together with the page address.
        bundleBuilder.withUrl("https://www.app-helper.com/betting_game/?pid=YOUR_PARTNER_ID");
        bundleBuilder.withNavigationPadding(true);

        NobbyFragment f = new NobbyFragment();
        bundleBuilder.applyTo(f);
        return f;
    }

    /**
     * Brings back the chrome that onResume hid; the hide and show calls come in pairs over the
     * lifecycle.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).showChrome();
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new BVBErrorHandlingWebViewClient(mProgressBar, mLoadingErrorTextView) {
            @Override
            protected void showErrorState(WebView view) {
                super.showErrorState(view);
                // The invalidate signal is sent only when the host is the main activity.
                withMainActivity(activity -> RallaLorCacheOnlyApi.invalidateSubject.onNext(null));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                trackPageView();
            }

            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // API 21 and later call this overload; the string overload below covers older
                // platforms, and both share the same check.
                return request.getUrl() != null && handleExternalUri(request.getUrl());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the address itself.
                return url != null && handleExternalUri(Uri.parse(url));
            }

            private boolean handleExternalUri(Uri uri) {
                final String urlString = uri.toString();
                // Only http and https links to that single host leave the WebView through an
                // ACTION_VIEW intent; every other link stays in the page.
                if ((urlString.startsWith("https://") || urlString.startsWith("http://"))
                        && uri.getHost().equals("sports.bwin.com")) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the chrome on every resume, so the page uses the whole screen while it is in
        // front.
        MainActivity activity = (MainActivity) getActivity();
        activity.hideChrome();
        GoogleTracker.createTrackingMap(activity, BVBTrackingMap.class).showTippspiel("https://www.app-helper.com/betting_game/?pid=YOUR_PARTNER_ID");
    }
}
