/*
 * Gives every RecyclerView item the same bottom gap, in pixels.
 */
package de.rensavo.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Add space between the individual entries
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpacing;

    public VerticalSpaceItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Only the bottom offset is set, and the last item gets the gap as well.
        outRect.bottom = bottomSpacing;
    }
}
