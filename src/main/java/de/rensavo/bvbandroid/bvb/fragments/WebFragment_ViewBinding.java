/*
 * Wires the WebFragment view fields to views found by id in the inflated layout, and clears them
 * again later. The constructor first lets the superclass bind its own fields, then fails for any
 * required view that is absent or of the wrong type. unbind nulls these fields before delegating
 * to the superclass.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class WebFragment_ViewBinding extends ContentFragment_ViewBinding {
  private WebFragment target;

  @UiThread
  public WebFragment_ViewBinding(WebFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'mProgressBar'", ProgressBar.class);
    target.mLoadingErrorTextView = Utils.findRequiredViewAsType(source, R.id.loadingErrorTextView, "field 'mLoadingErrorTextView'", TextView.class);
    target.mPresentedBy1and1 = Utils.findRequiredView(source, R.id.web_view_presented_by_1and1, "field 'mPresentedBy1and1'");
  }

  @Override
  public void unbind() {
    WebFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.mLoadingErrorTextView = null;
    target.mPresentedBy1and1 = null;

    super.unbind();
  }
}
