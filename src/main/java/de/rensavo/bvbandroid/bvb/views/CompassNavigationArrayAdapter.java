/*
 * Base adapter for the compass navigation view that keeps a list of items, reports the list size
 * as the page count, and tells registered observers when the list changes. Subclasses can call
 * notifyChanged after their own edits to items.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class CompassNavigationArrayAdapter<T> implements CompassNavigationView.ICompassNavigationViewAdapter {
    protected final Context context;
    private final DataSetObservable dataSetObservable
            = new DataSetObservable();
    protected ArrayList<T> items = new ArrayList<>();

    public CompassNavigationArrayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getPageCount() {
        return items.size();
    }

    @Nullable
    public T getItem(int position) {
        if (position < 0) return null;
        // Positions wrap around the list, so with 5 items position 7 gives index 2. The list must
        // not be empty, since a size of zero makes the modulo divide by zero.
        int offsetPosition = position % items.size();
        return items.get(offsetPosition);
    }

    protected void notifyChanged() {
        dataSetObservable.notifyChanged();
    }

    public void setItems(List<T> items) {
        // The caller's list is copied into this one, so later edits to the caller's list are not
        // seen until setItems is called again.
        this.items.clear();
        this.items.addAll(items);
        notifyChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
