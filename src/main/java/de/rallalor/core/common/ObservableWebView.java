/*
 * Nested-scrolling WebView that reports each scroll position change to one optional callback.
 */
package de.rallalor.core.common;

import android.content.Context;
import android.util.AttributeSet;

public class ObservableWebView  extends NestedScrollingWebView {

    private OnScrollChangedCallback scrollChangedCallback;

    public ObservableWebView(Context context, AttributeSet attrs)
    {
        // The view is built with the application context, not the context passed in.
        super(context.getApplicationContext(), attrs);
    }


    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Passes on only the new left and top offsets; nothing is called while no callback is set.
        if(scrollChangedCallback != null) scrollChangedCallback.onScrollChanged2(l, t);
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback scrollChangedCallback) {
        this.scrollChangedCallback = scrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        void onScrollChanged2(int l, int t);
    }
}
