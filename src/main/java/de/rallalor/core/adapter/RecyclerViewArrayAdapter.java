/*
 * Holds an optional list of items and a list of selection listeners for a RecyclerView. Subclasses
 * supply the views and call notifyItemSelected, and setData swaps the list and redraws.
 */
package de.rallalor.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.rallalor.core.logger.L;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused") public abstract class RecyclerViewArrayAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private List<OnItemSelectedListener> listeners = new ArrayList<>();
  private final Context context;
  /**
   * May be null; getItemCount then reports 0 and getItem returns null.
   */
  @Nullable protected List<T> items;

  public RecyclerViewArrayAdapter(Context context, @Nullable List<T> items) {
    this.context = context;
    this.items = items;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public void addOnItemSelectedListener(OnItemSelectedListener listener) {
    this.listeners.add(listener);
  }

  public Context getContext() {
    return context;
  }

  public T getItem(int i) {
    // Out-of-range or null lookups return null instead of throwing: with 3 items, getItem(3) and
    // getItem(-1) both give null.
    if (i >= getItemCount() || this.items == null || i < 0) {
      return null;
    } else {
      return this.items.get(i);
    }
  }

  protected void notifyItemSelected(int position) {
    // Listeners run in the order they were added; one added twice is called twice, and removing it
    // drops only its first occurrence.
    for (OnItemSelectedListener listener : listeners) {
      listener.onItemSelected(position);
    }
  }

  public void removeOnItemSelectedListener(OnItemSelectedListener listener) {
    this.listeners.remove(listener);
  }

  public void setData(@Nullable List<T> items) {
    L.verboseWithCaller("setData: " + items);

    // The list is kept by reference, and the full-change notification makes the RecyclerView
    // rebind every row.
    this.items = items;
    notifyDataSetChanged();
  }

  public interface OnItemSelectedListener {
    void onItemSelected(int position);
  }

  public static class GenericViewHolder extends RecyclerView.ViewHolder {
    public GenericViewHolder(View itemView) {
      super(itemView);
    }
  }
}
