/*
 * Reports to one listener when this NestedScrollView reaches or leaves its top edge. On each
 * scroll change it passes true whenever the new vertical offset is 0. It passes false only on the
 * change whose old offset was 0, so scrolling further from a nonzero offset sends nothing.
 */
package de.rensavo.bvbandroid.bvb.views.squad;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ObservableScrollView extends NestedScrollView {

    private OnScrolledToTopListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);

        // The listener is called without a null check, so setScrollListener must run before the
        // first scroll change.
        if (t == 0) {
            // We are scrolled to top
            scrollListener.onScrolledToTop(true);
        } else if (oldT == 0) {
            // We are scrolled from top
            scrollListener.onScrolledToTop(false);
        }
    }

    public void setScrollListener(OnScrolledToTopListener listener) {
        this.scrollListener = listener;
    }

    protected ObservableScrollView() {
        super(null);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrolledToTopListener {
        void onScrolledToTop(boolean top);
    }
}
