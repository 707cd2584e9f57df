/*
 * Gives every RecyclerView item a gap of the configured size, in pixels, on its left and bottom
 * edges and none on its right or top.
 */
package de.rensavo.matchday.adapter.itemdecorators;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = 0;
        // Only the bottom is padded vertically, so with space 8 a vertical list gets 8 pixels
        // between rows and 8 below the last row, but none above the first.
        outRect.bottom = space;

        outRect.top = 0;
    }
}
