package de.rensavo.bvbandroid.bvb.views;

import android.webkit.WebView;

public class AlertDialogWebView extends WebView {

    protected AlertDialogWebView() {
        super(null);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
