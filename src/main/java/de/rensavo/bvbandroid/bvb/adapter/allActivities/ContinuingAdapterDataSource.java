/*
 * Collects pages of items by asking a requestor for the data that comes before the last item held,
 * and tells a weakly held listener when the data or the loading state changes. loadMore starts a
 * DataRequest whose callbacks append the page and clear the pending request. reset empties
 * everything, so the next load starts again from a null cursor. Notifications are posted through a
 * Handler created on the calling thread, so that thread needs a Looper, including the thread that
 * runs the constructor.
 */
package de.rensavo.bvbandroid.bvb.adapter.allActivities;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rallalor.core.logger.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ContinuingAdapterDataSource<T> {
    private final ArrayList<T> data = new ArrayList<>();
    private final IDataSourceRequestor requestor;

    private ContinuingAdapterDataSource<T>.DataRequest currentRequest;
    private boolean endReached;

    @NonNull
    private WeakReference<IDataSourceListener> listener = new WeakReference<>(null);

    private Runnable notifyRunnable = () -> {
        final IDataSourceListener l = ContinuingAdapterDataSource.this.listener.get();
        if (l != null) {
            l.onDataChanged();
        }
    };

    public ContinuingAdapterDataSource(IDataSourceRequestor requestor) {
        this.requestor = requestor;
        reset();
    }

    @Nullable
    private T getLastItem() {
        // Returns null when empty, which becomes the cursor for the first page.
        return this.data.isEmpty() ? null : this.data.get(this.data.size() - 1);
    }

    private void notifyListener(final boolean asPost) {
        if (asPost) {
            new Handler().post(notifyRunnable);
        } else {
            notifyRunnable.run();
        }
    }

    public List<T> getData() {
        // Returns the live list, which later pages keep appending to.
        return this.data;
    }

    public boolean isLoading() {
        return this.currentRequest != null;
    }

    public void loadMore() {
        L.infoWithCaller("Requesting to load more ...");

        if (this.currentRequest != null) {
            // Compared by reference: a pending request whose cursor still matches the last item is
            // a duplicate. One with a different cursor is replaced, and its late response is
            // discarded in onDataLoaded.
            if (this.currentRequest.previousItem == getLastItem()) {
                L.infoWithCaller("... already loading. Ignored.");
                return;
            }
        }

        if (this.endReached) {
            L.infoWithCaller("... already at the end of the data-set. Ignored.");
            return;
        }

        this.currentRequest = new DataRequest(getLastItem());
        this.currentRequest.start();
        // Runs synchronously, so the listener already sees isLoading() as true.
        notifyListener(false);
    }

    public void reset() {
        this.data.clear();
        this.endReached = false;
        this.currentRequest = null;
        // Posted rather than run inline, so the listener runs after the current call has returned.
        notifyListener(true);
    }

    public void setListener(@Nullable IDataSourceListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    private class DataRequest implements IDataListener<T> {
        private final T previousItem;

        DataRequest(T previousItem) {
            this.previousItem = previousItem;
        }

        private void finish() {
            // Clears the pending request only if this request is still the current one, so a
            // replaced request cannot clear its successor.
            if (this == ContinuingAdapterDataSource.this.currentRequest) {
                ContinuingAdapterDataSource.this.currentRequest = null;
            }
            ContinuingAdapterDataSource.this.notifyListener(true);
        }

        @Override
        public void onDataLoaded(List<T> data, boolean isEndReached) {
            // Drops pages from a replaced request or whose cursor no longer matches the last item,
            // for example after a reset or once another page has been appended.
            if (this != ContinuingAdapterDataSource.this.currentRequest
                    || this.previousItem != getLastItem()) {
                L.infoWithCaller("Discarding data. Data was not for the currently requested page.");
                return;
            }

            ContinuingAdapterDataSource.this.data.addAll(data);
            ContinuingAdapterDataSource.this.endReached = isEndReached;

            finish();
        }

        @Override
        public void onRequestFailed() {
            // A failure leaves data and endReached unchanged, so the next loadMore asks again with
            // the same cursor.
            finish();
        }

        void start() {
            L.infoWithCaller("Scheduling content previous to: " + previousItem);
            ContinuingAdapterDataSource.this.requestor.request(previousItem, this);
        }
    }

    public interface IDataSourceListener {
        void onDataChanged();
    }

    public interface IDataListener<T> {
        void onDataLoaded(List<T> data, boolean isEndReached);

        void onRequestFailed();
    }

    public interface IDataSourceRequestor<T> {
        void request(@Nullable T previousItem, IDataListener listener);
    }
}
