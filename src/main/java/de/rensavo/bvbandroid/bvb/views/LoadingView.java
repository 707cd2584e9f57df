package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.rensavo.bvbandroid.bvb.R;

/**
 * Represents a view that shows the classic loading indicator.
 */
public class LoadingView extends FrameLayout {

    /**
     * Constructor
     *
     * @param context Context to operate in
     * @param attrs   XML attribute set
     */
    public LoadingView(final Context context, final AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so every construction path inflates the layout below.
        this(context, attrs, 0);
    }

    /**
     * Constructor
     *
     * @param context      Context to operate in
     * @param attrs        XML attribute set
     * @param defStyleAttr Default style attribute
     */
    public LoadingView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the loading_view layout as a child of this frame.
        inflate(getContext(), R.layout.loading_view, this);
    }
}
