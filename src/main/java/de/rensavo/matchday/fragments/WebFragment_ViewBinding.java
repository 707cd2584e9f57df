/*
 * Butter Knife binding for WebFragment: the constructor looks up the web view, loading indicator,
 * error text and container in the inflated layout and assigns them to the fragment's fields, and
 * unbind sets those fields back to null.
 */
package de.rensavo.matchday.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  @UiThread
  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    // All four views are required, so a layout missing any of these ids makes the constructor
    // throw instead of leaving a field null.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'mProgressBar'", ProgressBar.class);
    target.mLoadingErrorTextView = Utils.findRequiredViewAsType(source, R.id.loadingErrorTextView, "field 'mLoadingErrorTextView'", TextView.class);
    target.webContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'webContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    // The fragment calls unbind from onDestroyView. A second call finds target already cleared and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.mLoadingErrorTextView = null;
    target.webContainer = null;
  }
}
