/*
 * A WebView that reports itself as a text editor, so input methods treat it as a view that accepts
 * typed text.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AlertDialogWebView extends WebView {

    public AlertDialogWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
