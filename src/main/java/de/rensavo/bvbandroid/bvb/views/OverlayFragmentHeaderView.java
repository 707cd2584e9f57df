/*
 * Header bar for overlay fragments. The constructor gives it a fixed background, inflates its own
 * layout into itself and binds the close ImageView. setOnCloseClickedListener then hands a click
 * listener to that button.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;

public class OverlayFragmentHeaderView extends FrameLayout {

    // Views ==================================================================

    @BindView(R.id.overlayFragmentClose)
    ImageView mClose;

    // Constructors ===========================================================

    public OverlayFragmentHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayFragmentHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.filter_bg);
        FrameLayout.inflate(context, R.layout.view_overlay_fragment_header, this);
        // Binding must follow the inflate, because the close button only exists once the layout
        // has been added as a child; before that, the required lookup would throw.
        ButterKnife.bind(this);
    }

    // Public methods =========================================================

    /**
     * Set an on click listener for the close button.
     *
     * @param listener The listener
     */
    public void setOnCloseClickedListener(View.OnClickListener listener) {
        mClose.setOnClickListener(listener);
    }
}
