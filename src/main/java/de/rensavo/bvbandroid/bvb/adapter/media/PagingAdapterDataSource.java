package de.rensavo.bvbandroid.bvb.adapter.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rallalor.core.logger.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches data from a data-source in pages using the "lazy loading" pattern.
 * Designed to provide continuous data for a RecyclerView's Adapter.
 */
public class PagingAdapterDataSource<T> {

    /**
     * Performs the request for data, when a new page has to be loaded.
     * <p>
     * Implementors should always return the data for the requested page.
     *
     * @see PagingAdapterDataSource#requestNextPage()
     */
    public interface IDataSourceRequestor {

        /**
         * Initiates loading a page and notifies listener upon completion of the request.
         *
         * @param page     The requested page.
         * @param listener A listener to be notified about the request result.
         */
        void request(int page, IDataListener listener);
    }

    /**
     * Notifies listeners in case of the state of data changed.
     * <p>
     * The state of data might have changed due to expanding the loaded set by a continuing page or be due to resetting the whole dataset.
     * <p>
     * This interface should be implemented by the owner of the {@link PagingAdapterDataSource}.
     */
    public interface IDataSourceListener {

        void onChanged();
    }

    /**
     * Notifies receivers about responses from a {@link IDataSourceRequestor}
     *
     * @param <T> The type of data fetched from the source.
     */
    public interface IDataListener<T> {

        /**
         * Received data completely.
         * <p>
         * Called upon a successful completion of a request.
         *
         * @param data    The data received for the requested page.
         * @param hasMore Stored as {@link PagingAdapterDataSource#hasMore}.
         */
        void onData(List<T> data, boolean hasMore);

        /**
         * Failed to receive the requested data.
         */
        void onError();
    }

    /**
     * One request for a single page; it also receives that page's result.
     */
    private class DataRequest implements IDataListener<T> {

        private final int page;

        DataRequest(int page) {
            this.page = page;
        }

        private void finish() {
            // Only clears the pending slot if no newer request or reset has replaced this one, so
            // a late answer cannot cancel a newer request.
            if (this == pendingRequest) {
                pendingRequest = null;
            }

            notifyListeners(true);
        }

        @Override
        public void onData(List<T> data, boolean hasMore) {
            L.infoWithCaller("Request complete: " + page);

            // Only data for page + 1 is accepted. For example, if page 2 is loaded, then reset()
            // runs and the answer for page 3 arrives, nextPage() is 1 and the data is dropped.
            if (page != nextPage()) {
                L.infoWithCaller("Discarding data. Data was not for the currently requested page.");

                return;
            }

            items.addAll(data);
            // The page advances only here. After an error, the next request asks for the same page
            // again.
            PagingAdapterDataSource.this.page = page;
            PagingAdapterDataSource.this.hasMore = hasMore;

            finish();
        }

        @Override
        public void onError() {
            // An error leaves items, page and hasMore as they are; it only releases the pending
            // slot and notifies the listener.
            finish();
        }

        void schedule() {
            L.infoWithCaller("Scheduling page: " + page);

            requestor.request(page, this);
        }
    }

    /**
     * Requests data asynchronously and delivers responses to a {@link IDataListener}.
     */
    private final IDataSourceRequestor requestor;

    /**
     * The current page loaded into {@link PagingAdapterDataSource#items}.
     * <p>
     * Initially {@code 0}.
     * Updated {@link DataRequest#onData(List, boolean)}, whenever the request resulted in a response.
     */
    private int page;

    /**
     * Flag received with the last successful response; while {@code true}, no further page is requested.
     * <p>
     * Initially {@code false}.
     * Updated {@link PagingAdapterDataSource.DataRequest#onData(List, boolean)} in case of a successful request.
     */
    private boolean hasMore;

    /**
     * The last request for a page performed, if any.
     */
    private DataRequest pendingRequest;

    /**
     * Weak reference to the {@link IDataSourceListener}, not guaranteed to be existent during all asynchronous operations.
     */
    private @NonNull
    WeakReference<IDataSourceListener> listenerRef = new WeakReference<>(null);

    /**
     * Receiving and holding the data loaded so far.
     */
    private final ArrayList<T> items = new ArrayList<>();

    /**
     * The weak reference is read at each run, so a collected listener is skipped.
     */
    @SuppressWarnings("Convert2MethodRef")
    private Runnable notifier = () -> {
        IDataSourceListener listener = listenerRef.get();

        if (listener != null) {
            listener.onChanged();
        }
    };

    public PagingAdapterDataSource(IDataSourceRequestor requestor) {
        this.requestor = requestor;

        // Field initializers have already run, so items and notifier exist here. No listener is
        // set yet, so nothing is notified.
        reset();
    }

    private int nextPage() {
        return page + 1;
    }

    /**
     * Notifies the listener, if it is still referenced.
     */
    private void notifyListeners(boolean forced) {
        notifier.run();
    }


    /**
     * Returns the live list, which grows with every accepted page.
     */
    public List<T> getItems() {
        return items;
    }

    public boolean hasPendingRequest() {
        return pendingRequest != null;
    }

    /**
     * Requests the next page, unless it is already pending or {@link #hasMore} is set.
     */
    public void requestNextPage() {
        // A second call for the same page is ignored. A pending request for a different page is
        // replaced, and its answer is dropped by the page check.
        if (pendingRequest != null) {
            if (pendingRequest.page == nextPage()) {
                return;
            }
        }

        if (hasMore) {
            return;
        }

        // Assigned before scheduling, so a requestor that answers synchronously finds itself
        // pending and clears the slot in finish().
        pendingRequest = new DataRequest(nextPage());
        pendingRequest.schedule();

        // Lets the owner show a loading state through hasPendingRequest().
        notifyListeners(false);
    }

    /**
     * Removes all items and disposes all pending requests.
     */
    public void reset() {
        page = 0;
        hasMore = false;
        pendingRequest = null;
        items.clear();

        notifyListeners(true);
    }

    /**
     * Only weakly held: the caller must keep the listener referenced, or notifications stop.
     */
    public void setListener(@Nullable IDataSourceListener listener) {
        listenerRef = new WeakReference<>(listener);
    }
}
