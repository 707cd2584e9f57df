/*
 * Shows gallery images in a RecyclerView backed by a SortedList, whose callback orders and matches
 * the images. Each row is a new GalleryItemView built with the context field that the base class
 * provides.
 */
package de.rensavo.matchday.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.rensavo.matchday.view.GalleryItemView;
import de.rallalor.core.api.models.network.matchday.GalleryImage;
import de.rallalor.core.rx.RxRecyclerViewListAdapter;

public class GalleryRecyclerViewAdapter extends RxRecyclerViewListAdapter<GalleryImage, GalleryItemView> {

    public GalleryRecyclerViewAdapter(Context context) {
        super(context);
    }


    @Override
    protected SortedList<GalleryImage> createSortedList() {
        return new SortedList<>(GalleryImage.class,  new ItemComparatorCallback(this));
    }


    @Override
    protected GalleryItemView createItemView(int viewType) {
        return new GalleryItemView(context);
    }

    /**
     * Treats two images as the same item, and as unchanged, when their ids are equal under ==, so
     * an update with an equal id sends no change notification.
     */
    private static class ItemComparatorCallback extends SortedListAdapterCallback<GalleryImage> {

        ItemComparatorCallback(RecyclerView.Adapter adapter) {
            super(adapter);
        }

        @Override
        public boolean areContentsTheSame(GalleryImage item1, GalleryImage item2) {
            return item1.id == item2.id;
        }

        @Override
        public boolean areItemsTheSame(GalleryImage item1, GalleryImage item2) {
            return item1.id == item2.id;
        }

        /**
         * Sorts by position, highest first. With positions 5 and 2, compare(item at 2, item at 5)
         * is 5 - 2 = 3, so the image at 5 comes first.
         */
        @Override
        public int compare(GalleryImage o1, GalleryImage o2) {
            return o2.position - o1.position;
        }
    }
}
