/*
 * ButterKnife binding for the web page fragment that fills its WebView, optional progress bar and
 * error text, then clears them and the base field on unbind.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class BvbTotalFragment_ViewBinding extends ContentFragment_ViewBinding {
    private BvbTotalFragment target;

    @UiThread
    public BvbTotalFragment_ViewBinding(BvbTotalFragment target, View source) {
        super(target, source);

        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.bvbtotalWebView, "field 'webView'", WebView.class);
        // Optional lookup: a layout without this id leaves the field null, which the chrome client
        // checks for.
        target.webLoadingProgressBar = Utils.findOptionalViewAsType(source, R.id.loading_indicator, "field 'webLoadingProgressBar'", ProgressBar.class);
        target.loadingErrorTextView = Utils.findRequiredViewAsType(source, R.id.loadingErrorTextView, "field 'loadingErrorTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BvbTotalFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind throw.
        this.target = null;

        target.webView = null;
        target.webLoadingProgressBar = null;
        target.loadingErrorTextView = null;

        // The base binding is cleared last, after this class's own fields.
        super.unbind();
    }
}
