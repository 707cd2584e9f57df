package de.rensavo.bvbandroid.bvb.fragments;

import android.webkit.WebView;

import de.rensavo.bvbandroid.bvb.utils.BVBErrorHandlingWebViewClient;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

/**
 * Error-handling client bound to a fragment. The fragment field must be set before any load error,
 * or showErrorState throws.
 */
class BvbTotalFragment$1 extends BVBErrorHandlingWebViewClient {
  BvbTotalFragment fragment;

  @Override
  protected void showErrorState(WebView view) {
    super.showErrorState(view);
    // Runs only when the host is a MainActivity.
    fragment.withMainActivity(activity -> {
      // The invalidation signal carries no value; only the emission matters.
      RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
    });
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
  }

  protected BvbTotalFragment$1() {
    super(null, null);
  }
}
