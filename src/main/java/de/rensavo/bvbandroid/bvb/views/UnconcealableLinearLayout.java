package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UnconcealableLinearLayout extends LinearLayout {

    public UnconcealableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests for INVISIBLE or GONE are ignored. Once the layout is visible, it stays visible.
     */
    @Override
    public void setVisibility(int visibility) {
        // Only make visibility change if its really visible and not gone.
        if (visibility == VISIBLE) {
            super.setVisibility(visibility);
        }
    }
}
