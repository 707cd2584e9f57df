/*
 * RecyclerView adapter over a SortedList supplied by the subclass, whose callback decides ordering
 * and identity. Binding pushes each item into its view's item view model, clicks are turned into
 * adapter positions, and binding the last position signals reachedEnd. setItems replaces the
 * content, while updateItems merges into it, each inside one batch.
 */
package de.rallalor.core.rx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import de.rallalor.core.logger.L;

import java.util.List;

import rx.Observable;
import rx.android.view.ViewObservable;
import rx.subjects.PublishSubject;

/**
 * A {@link RecyclerView.Adapter} with {@link SortedList}
 * and rx support.
 */
public abstract class RxRecyclerViewListAdapter<TModel, TItemView extends RxItemView>
        extends RecyclerView.Adapter<RxRecyclerViewListAdapter<TModel, TItemView>.RxViewHolder> {

    public final PublishSubject<Integer> clicks = PublishSubject.create();
    /**
     * Emits the bound position each time the last item is bound, e.g. position 9 for 10 items, so
     * it can fire repeatedly while scrolling back and forth.
     */
    public final PublishSubject<Integer> reachedEnd = PublishSubject.create();

    @NonNull
    protected final Context context;
    @NonNull
    protected SortedList<TModel> items;

    public RxRecyclerViewListAdapter(@NonNull Context context) {
        this.context = context;
        // Called from the constructor, so a subclass's createSortedList runs before that
        // subclass's own fields are initialized.
        items = createSortedList();
    }

    protected abstract SortedList<TModel> createSortedList();

    protected abstract TItemView createItemView(int viewType);

    private void resetItems() {
        items.beginBatchedUpdates();
        items.clear();
        items.endBatchedUpdates();
    }

    /**
     * Update existing items.
     * If the items list doesn't contain one of the items, it wil be added.
     *
     * @param newItems Updated items
     */
    public void updateItems(List<TModel> newItems) {
        items.beginBatchedUpdates();
        // Observable.from emits synchronously here, so the completion callback closes the batch
        // before updateItems returns. Items found by indexOf are replaced in place, and the others
        // are added.
        Observable.from(newItems)
                .subscribe(item -> {
                    int i = items.indexOf(item);
                    if (i != SortedList.INVALID_POSITION) {
                        items.updateItemAt(i, item);
                    } else {
                        items.add(item);
                    }
                }, throwable -> {
                }, items::endBatchedUpdates);
    }

    @Override
    public void onBindViewHolder(@NonNull RxViewHolder holder, int position) {
        // Item views without a view model take part only in click and end tracking.
        if (holder.itemViewModel() != null) {
            holder.itemViewModel().events.onNext(items.get(position));
        }
        if (position == getItemCount() - 1) {
            reachedEnd.onNext(position);
        }
    }

    @Override
    public @NonNull
    RxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RxViewHolder(createItemView(viewType));
    }

    public void setItems(@Nullable List<TModel> newItems) {
        // Clearing comes first, so passing null leaves the adapter empty.
        resetItems();
        if (newItems == null) {
            return;
        }
        items.beginBatchedUpdates();
        for (TModel model : newItems) {
            items.add(model);
        }
        items.endBatchedUpdates();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RxViewHolder extends RecyclerView.ViewHolder {

        TItemView itemWidget;

        RxViewHolder(TItemView view) {
            super((View) view);
            this.itemWidget = view;
            // The position is read at click time, so it reflects moves made since the holder was
            // bound.
            ViewObservable.clicks((View) view)
                    .map(onClickEvent -> getAdapterPosition())
                    .subscribe(clicks::onNext, throwable -> L.errorStack("mTItemView", throwable));
        }

        private RxItemViewModel<TModel> itemViewModel() {
            return itemWidget.getItemViewModel();
        }
    }
}
