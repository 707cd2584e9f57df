/*
 * Turns a list of stream items into RecyclerView rows. rebuildRows filters the items, maps each
 * item type to a RowViewType, inserts a fixed ad row after the first item and can append a loading
 * row at the end. Each RowViewType pairs a view factory with a binder, and its ordinal is the
 * RecyclerView view type, so creating and binding both go through the enum. setItems and setFilter
 * trigger a rebuild, and the listener receives load-more requests, item clicks and ad clicks.
 */
package de.rensavo.bvbandroid.bvb.adapter.allActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.media.VideoListItemView;
import de.rensavo.bvbandroid.bvb.views.news.NewsListItemView;
import de.rensavo.bvbandroid.bvb.views.news.SocialNewsListItemView;
import de.rallalor.core.api.models.network.AllStreamItem;
import de.rallalor.core.logger.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllStreamAdapter extends RecyclerView.Adapter<AllStreamAdapter.AllStreamViewHolder> {
    /**
     * Item types missing from this map are dropped from the rows with a warning.
     */
    private static final Map<AllStreamItem.AllStreamItemType, RowViewType> rowViewTypesByItemType = new HashMap<>();
    private static final IAllStreamFilter acceptAllFilter = item -> true;
    /**
     * rows is what the RecyclerView currently shows, while filteredRows is scratch space that
     * every rebuild reuses.
     */
    private final ArrayList<Row> rows = new ArrayList<>();

    @NonNull
    private IAllStreamFilter filter = acceptAllFilter;
    private final ArrayList<Row> filteredRows = new ArrayList<>();

    @NonNull
    private List<AllStreamItem> items = new ArrayList<>(0);

    private final Context context;

    @NonNull
    private final IAllStreamAdapterListener listener;

    /**
     * Read only during rebuildRows, where it adds a LOADING_MORE row at the end as long as at
     * least one row exists.
     */
    private boolean loadingMore;

    static {
        rowViewTypesByItemType.put(AllStreamItem.AllStreamItemType.NEWS, RowViewType.NEWS);
        rowViewTypesByItemType.put(AllStreamItem.AllStreamItemType.TWEET, RowViewType.SOCIAL);
        rowViewTypesByItemType.put(AllStreamItem.AllStreamItemType.FACEBOOK, RowViewType.SOCIAL);
        rowViewTypesByItemType.put(AllStreamItem.AllStreamItemType.TUMBLR, RowViewType.SOCIAL);
        rowViewTypesByItemType.put(AllStreamItem.AllStreamItemType.GOOGLE, RowViewType.SOCIAL);
        rowViewTypesByItemType.put(AllStreamItem.AllStreamItemType.VIDEO, RowViewType.VIDEO);
    }

    public AllStreamAdapter(final Context context, @NonNull final IAllStreamAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        setHasStableIds(false);
    }

    /**
     * Builds a fixed 50x50 colored frame that serves as the view for UNKNOWN rows.
     */
    private static View createPlaceholderView(final Context context) {
        final View result = new FrameLayout(context);
        result.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        result.setBackgroundColor(0xFFFF00FF);

        return result;
    }

    private void rebuildRows() {
        try {
            filteredRows.clear();

            for (final AllStreamItem item : items) {
                if (!filter.accepts(item)) {
                    continue;
                }

                final RowViewType itemViewType = rowViewTypesByItemType.get(item.getType());
                if (itemViewType == null) {
                    L.warnWithCaller("NO row type defined for item type: " + item.getType() + ". NOT showing as fallback");
                    continue;
                }

                filteredRows.add(new Row(itemViewType, item));
            }

            // Example: rows [A, B] become [A, AD, B], and a single row [A] becomes [A, AD].
            if (filteredRows.size() > 0) {
                filteredRows.add(1, new Row(RowViewType.FIXED_AD_ROW, null));
            }

            // The loading row is only added when there is content, so an empty result stays empty.
            if (filteredRows.size() > 0 && loadingMore) {
                filteredRows.add(new Row(RowViewType.LOADING_MORE, null));
            }

            // Row does not override equals, so the lists only match when both are empty; in every
            // other case rows is replaced and a full refresh is issued.
            if (!filteredRows.equals(rows)) {
                rows.clear();
                rows.addAll(filteredRows);
                notifyDataSetChanged();
            }

            // With nothing to show, more data is requested at once, because no bound row would
            // ever trigger the request.
            if (filteredRows.size() < 1) {
                listener.onLoadMoreRequested();
            }
        } catch (final Exception e) {
            // Logs the failure, then rethrows so the caller still sees the exception.
            L.error(e, "AllStream adapter crash");

            throw e;
        }
    }

    @Override
    public void onBindViewHolder(AllStreamViewHolder holder, int position) {
        final Row row = rows.get(position);
        // The view type's binder fills the view from the item, and the holder keeps the row so a
        // click can report it.
        row.viewType.viewBinder.bind(holder.itemView, row.item);
        holder.bind(row);

        // Covers the last two positions: with 10 rows, binding position 8 or 9 requests more.
        // Posting keeps the listener, and any adapter update it causes, out of the current bind
        // pass.
        if (position >= rows.size() - 2) {
            // Request more data shortly after binding one of the last rows
            //noinspection Convert2MethodRef
            holder.itemView.postDelayed(() -> listener.onLoadMoreRequested(), 1);
        }
    }

    @Override
    public AllStreamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, so indexing values() recovers the
        // constant.
        final RowViewType rowViewType = RowViewType.values()[viewType];
        final View itemView = rowViewType.viewFactory.create(context, parent);
        final AllStreamViewHolder result = new AllStreamViewHolder(itemView);

        // A row view that already handles its own clicks keeps that listener; only views without
        // one send clicks to the holder.
        if (itemView.hasOnClickListeners()) {
            L.warnWithCaller("Rows of type " + rowViewType + " have root level click-listeners. The adapter's onClickItem listener will NOT be called");
        } else {
            itemView.setOnClickListener(result);
        }

        return result;
    }

    public void setFilter(@Nullable IAllStreamFilter filter) {
        // A null filter falls back to the accept-all filter, so the field is never null.
        this.filter = (filter == null) ? acceptAllFilter : filter;
        rebuildRows();
    }

    public void setItems(final boolean currentlyLoadingMore, @NonNull final List<AllStreamItem> items) {
        this.loadingMore = currentlyLoadingMore;
        // The caller's list is stored as given and read again on every later rebuild, including
        // rebuilds from setFilter.
        this.items = items;
        rebuildRows();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).viewType.ordinal();
    }

    /**
     * Each constant says how to create its row view and how to fill it from an item; FIXED_AD_ROW,
     * LOADING_MORE and UNKNOWN ignore the item.
     */
    private enum RowViewType {
        NEWS((context, parent) -> new NewsListItemView(context),
                (view, item) -> ((NewsListItemView) view).bindNews(item.getNewsPayload())),

        FIXED_AD_ROW((context, parent) -> new AllStreamAdRow(context), (view, item) -> {

        }),

        SOCIAL((context, parent) -> new SocialNewsListItemView(context),
                (view, item) -> ((SocialNewsListItemView) view).bindItem(item)),

        VIDEO((context, parent) -> new VideoListItemView(context), (view, item) -> ((VideoListItemView) view)
                .bindVideo(item.getVideoPayload())),

        LOADING_MORE((context, parent) -> LayoutInflater.from(context).inflate(R.layout.loading_row, parent, false),
                (view, item) -> {
                    // noop
                }),

        UNKNOWN((context, parent) -> createPlaceholderView(context), (view, item) -> {
            // noop
        });

        final IViewFactory viewFactory;
        final IViewBinder viewBinder;

        RowViewType(IViewFactory viewFactory, IViewBinder viewBinder) {
            this.viewFactory = viewFactory;
            this.viewBinder = viewBinder;
        }
    }

    /**
     * The holder is itself the click listener, so it reports whichever row it last bound.
     */
    class AllStreamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Row row;

        AllStreamViewHolder(View itemView) {
            super(itemView);
        }

        void bind(Row row) {
            this.row = row;
        }

        @Override
        public void onClick(View view) {
            // Clicks on the loading row reach neither listener callback.
            if (row.viewType == RowViewType.LOADING_MORE) {
                return;
            }

            if (row.viewType == RowViewType.FIXED_AD_ROW) {
                listener.onFixedAdClicked();
            } else {
                listener.onItemClicked(row.item);
            }
        }
    }

    private interface IViewFactory {
        @NonNull
        View create(Context context, ViewGroup parent);
    }

    private interface IViewBinder {
        void bind(View view, AllStreamItem item);
    }

    /**
     * item is null for the ad and loading rows built in rebuildRows.
     */
    private static class Row {
        private final RowViewType viewType;
        private final AllStreamItem item;

        private Row(final RowViewType viewType, final AllStreamItem item) {
            this.viewType = viewType;
            this.item = item;
        }
    }

    public interface IAllStreamFilter {
        boolean accepts(@NonNull AllStreamItem item);
    }

    public interface IAllStreamAdapterListener {
        void onLoadMoreRequested();

        void onItemClicked(AllStreamItem item);

        void onFixedAdClicked();
    }

}
