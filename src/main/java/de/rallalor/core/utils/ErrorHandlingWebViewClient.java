/*
 * Switches three views around a WebView's page loads. Starting a load shows the progress view and
 * the WebView and hides the error view, and finishing a load hides the progress view. Either error
 * callback logs the failure and then calls showErrorState, which subclasses may override.
 */
package de.rallalor.core.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.rallalor.core.logger.L;

public class ErrorHandlingWebViewClient extends WebViewClient {

    private final View progressView;
    private final View errorView;

    public ErrorHandlingWebViewClient(View progressView, View errorView) {
        this.progressView = progressView;
        this.errorView = errorView;
    }

    /**
     * Hides both the WebView and the progress view so that only the error view remains; the next
     * onPageStarted reverses this.
     */
    protected void showErrorState(WebView webView) {
        webView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only the progress view is touched here, so an error view shown earlier for the same load
        // stays visible.
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        L.warnWithCaller("Received error " + description + "(" + errorCode + ") when loading url: " + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
        showErrorState(view);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        L.warnWithCaller("Received error " + error + " when loading request: " + request);
        super.onReceivedError(view, request, error);
        showErrorState(view);
    }
}
