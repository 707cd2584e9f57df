/*
 * Links StadionDeckelWebFragment's four view fields to views found by id in the inflated layout,
 * on top of the base ContentFragment binding. The constructor requires each view to exist with the
 * expected type. unbind clears the fields, unbinds the base, and may run only once per binding.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class StadionDeckelWebFragment_ViewBinding extends ContentFragment_ViewBinding {
    private StadionDeckelWebFragment target;

    @UiThread
    public StadionDeckelWebFragment_ViewBinding(StadionDeckelWebFragment target, View source) {
        super(target, source);

        this.target = target;

        target.webContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'webContainer'", LinearLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'progressBar'", ProgressBar.class);
        target.loadingErrorTextView = Utils.findRequiredViewAsType(source, R.id.loadingErrorTextView, "field 'loadingErrorTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        StadionDeckelWebFragment target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Once these fields are null, the fragment's null checks on webView and webContainer skip
        // their work.
        target.webContainer = null;
        target.webView = null;
        target.progressBar = null;
        target.loadingErrorTextView = null;

        super.unbind();
    }
}
