package de.rallalor.core.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
    /**
     * Measures every item unconstrained and returns the widest. An empty adapter gives 0.
     */
    public static int getMaxItemWidth(Context context, ListAdapter adapter) {
        int maxWidth = 0;
        final int itemCount = adapter.getCount();
        // Serves only as the parent passed to getView, so item layouts can resolve their layout
        // params. It is never shown.
        final FrameLayout itemView = new FrameLayout(context);
        // Passing the previous view back as convertView lets the adapter reuse one view for all
        // measurements.
        View view = null;

        /* Iterate the items using the given adapter. */
        for (int idx = 0; idx < itemCount; ++idx) {
            // Get the item view for this list item.
            view = adapter.getView(idx, view, itemView);

            /* Let the View determine it's dimensions based
               on it's child views. */
            view.measure(0, 0);

            /* Grab the largest width of all the item views
               as we measure them. */
            if (view.getMeasuredWidth() > maxWidth) {
                maxWidth = view.getMeasuredWidth();
            }
        }
        return maxWidth;
    }


    public static void setListViewHeightToContent(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items. For example, 3 items of 48 px with a 2 px divider give
        // 144 + 4 = 148. The list must already have layout params.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
