/*
 * Base ViewPager adapter that turns each list item into a page view built by the subclass.
 * destroyItem removes the same object that instantiateItem added and returned, and
 * isViewFromObject compares by identity, so the page key and the page view are one object.
 */
package de.rensavo.bvbandroid.bvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class ArrayPagerAdapter<T> extends PagerAdapter {
    protected List<T> items;
    protected final Context context;

    public ArrayPagerAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items != null ? items.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The built view is added to the container and also returned as the page key, which isViewFromObject
        // matches by identity.
        View view = instantiateItemView(items.get(position), position);
        container.addView(view);
        return view;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replacing the list notifies the pager, which then asks again for the count and the pages.
     */
    public void setItems(List<T> aItems) {
        items = aItems;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    protected abstract View instantiateItemView(T item, int position);
}
