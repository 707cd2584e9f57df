/*
 * RecyclerView adapter that fills its list page by page through an OnLoadListener. Binding the
 * last position asks for the next page, passing the page number and the current last item. The
 * callback appends the page, clears the loading flag and records whether the page was the last.
 * The flag keeps at most one request running. restart resets the counter and replaces the list,
 * waiting for any load that is still running. Paging is triggered only from onBindViewHolder, so
 * an override that skips super stops it.
 */
package de.rensavo.bvbandroid.bvb.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class PageableRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private OnLoadListener<T> loadListener;
  private int page;
  private boolean loading = false;
  private boolean lastPageReached = false;
  private boolean restartPending = false;
  private List<OnItemSelectedListener> itemSelectedListeners = new ArrayList<>();

  protected Context context;
  protected List<T> items;

  public static class GenericViewHolder extends RecyclerView.ViewHolder {
    public GenericViewHolder(View itemView) {
      super(itemView);
    }
  }

  public PageableRecyclerViewAdapter(Context context, List<T> items) {
    this.context = context;
    this.items = items;
  }

  private void loadNextPage() {
    requestPage(false);
  }

  private void requestPage(boolean reset) {
    if (!(loadListener == null || loading || lastPageReached)) {
      loading = true;
      T item = getItem(items.size() - 1);
      loadListener.loadPage(page++, item, (list, lastPage, failed) -> {
        // The counter was already advanced for this request, so a failure steps it back and the
        // same page is asked for next: requesting page 2 moves it to 3, and a failure returns it
        // to 2.
        if (failed){
          page--;
        }
        if (list != null) {
          // A reset replaces the list only when a page actually arrived; a null list keeps the
          // current items.
          if (reset){
            items.clear();
          }
          items.addAll(list);
          notifyDataSetChanged();
        }
        loading = false;
        lastPageReached = lastPage;
        // A restart requested while this load was running starts now.
        if (restartPending) {
          restartPending = false;
          restart();
        }
      });
    }
  }

  public void addOnItemSelectedListener(OnItemSelectedListener listener) {
    itemSelectedListeners.add(listener);
  }

  public T getItem(int position) {
    if (items == null || items.size() <= position || position < 0) {
      return null;
    }
    return items.get(position);
  }

  public void refresh() {
    // Needs a load listener, which is not checked here. The cached list replaces the items without
    // touching the page counter or the loading flag.
    loadListener.loadCache((list) -> {
      if (list != null) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
      }
    });
  }

  /**
   * Unlike restart, this keeps the page counter, so the next page number is requested and its
   * items replace the list.
   */
  public void reload() {
    requestPage(true);
  }

  protected void notifyItemSelected(int position) {
    for (OnItemSelectedListener listener : itemSelectedListeners) {
      listener.onItemSelected(position);
    }
  }

  public void restart() {
    if (loading) {
      restartPending = true;
      return;
    }
    page = 0;
    lastPageReached = false;
    requestPage(true);
  }

  public void removeOnItemSelectedListener(OnItemSelectedListener listener) {
    itemSelectedListeners.remove(listener);
  }

  public void setOnLoadListener(OnLoadListener<T> listener) {
    loadListener = listener;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (position == getItemCount() - 1) {
      loadNextPage();
    }
  }

  public interface CacheLoadedListener<T> {
    void onLoaded(List<T> items);
  }

  public interface OnPageLoadedListener<T> {
    void onPageLoaded(List<T> items, Boolean lastPage, Boolean failed);
  }

  public interface OnItemSelectedListener {
    void onItemSelected(int position);
  }

  public interface OnLoadListener<T> {
    void loadPage(int page, T loadMoreElement, OnPageLoadedListener<T> onLoadedListener);
    void loadCache(CacheLoadedListener<T> cacheLoadedListener);
  }

}
