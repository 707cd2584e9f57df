/*
 * Shows a fixed loading layout by inflating it into itself; it has no state and no API.
 */
package de.rensavo.bvbandroid.bvb.views.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.rensavo.bvbandroid.bvb.R;

public class StreamLoadingView extends FrameLayout {

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////////////////////////////

    public StreamLoadingView(Context context) {
        // Passes null attributes and default style 0.
        this(context, null, 0);
    }

    public StreamLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the loading layout as this FrameLayout's child.
        inflate(getContext(), R.layout.view_stream_loading, this);
    }

}
