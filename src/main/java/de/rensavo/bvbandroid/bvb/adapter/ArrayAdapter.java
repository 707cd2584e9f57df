/*
 * Base list adapter over a list of items that leaves view creation, binding and release to
 * subclasses. getView drives them in order: it releases the recycled view if there is one, has
 * createView make or reuse a view, then binds the item at that position.
 */
package de.rensavo.bvbandroid.bvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ArrayAdapter<T> extends BaseAdapter {
    private final Context context;

    protected List<T> items;

    public ArrayAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    public void setItems(List<T> aItems) {
        items = aItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions and a null list give null rather than an exception, for example
        // position 3 of a two-item list.
        if (items == null || items.size() <= position || position < 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is released before createView receives it, so createView can decide to
        // reuse it.
        if (convertView != null) releaseView(convertView);
        convertView = createView(position, convertView);
        bindView(convertView, items.get(position));
        return convertView;
    }

    protected abstract View createView(int position, View convertView);
    protected abstract void bindView(View view,  T t);
    protected abstract void releaseView(View view);
}
