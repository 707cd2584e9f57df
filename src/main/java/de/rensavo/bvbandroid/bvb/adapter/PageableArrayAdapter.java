/*
 * List adapter that asks its load listener for the next page whenever the last row is drawn,
 * passing the page number and the last item.
 */
package de.rensavo.bvbandroid.bvb.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class PageableArrayAdapter<T> extends MutableArrayAdapter<T> {
	private int page;
	private boolean loading;
	private boolean lastPageReached;
	
	public interface OnPageLoadedListener<T> {

	}
	
	public interface OnLoadListener<T> {
		void load(int page, T item, OnPageLoadedListener<T> listener);
	}
	
	private OnLoadListener<T> loadListener;

    private void requestPage(boolean reset) {
        // At most one request runs at a time, and none after the last page.
        if (loadListener != null && !loading && !lastPageReached) {
            loading = true;
            // On an empty list this is getItem(-1), which gives null, so the listener then
            // receives null.
            T item = getItem(items.size() - 1);
            loadListener.load(page++, item, new OnPageLoadedListener<T>() {
            });
        }
    }

    public void loadNextPage() {
        requestPage(false);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == getCount() - 1) {
		    loadNextPage();
		}
		return super.getView(position, convertView, parent);
	}

}
