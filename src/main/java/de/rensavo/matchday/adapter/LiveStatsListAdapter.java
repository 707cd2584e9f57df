/*
 * Lists live statistic rows for one match in a RecyclerView backed by a SortedList. Each row view
 * gets the constructor's match when it is created, and the callback matches rows by their key.
 */
package de.rensavo.matchday.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.rensavo.matchday.view.LiveStatisticItemView;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.rows.StatisticRow;
import de.rallalor.core.rx.RxRecyclerViewListAdapter;

import java.util.List;

public class LiveStatsListAdapter extends RxRecyclerViewListAdapter<StatisticRow, LiveStatisticItemView> {

    private final Context context;
    private final Match match;

    public LiveStatsListAdapter(Context context, @NonNull Match match) {
        super(context);
        this.context = context;
        this.match = match;
    }

    @Override
    protected SortedList<StatisticRow> createSortedList() {
        return new SortedList<>(StatisticRow.class, new ItemComparatorCallback(this));
    }

    @Override
    public void setItems(@Nullable List<StatisticRow> list) {
        super.setItems(list);
    }

    @Override
    protected LiveStatisticItemView createItemView(int viewType) {
        LiveStatisticItemView itemView = new LiveStatisticItemView(context);
        // Each row takes the list's width.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Each new row view receives the match once, at creation. The match is fixed for the
        // adapter's lifetime, so recycled rows already hold it.
        itemView.setMatch(match);
        return itemView;
    }

    /**
     * Treats two rows as the same item, and as unchanged, when their keys are equal under ==. An
     * update to a row with an equal key therefore sends no change notification.
     */
    private static class ItemComparatorCallback extends SortedListAdapterCallback<StatisticRow> {

        ItemComparatorCallback(RecyclerView.Adapter adapter) {
            super(adapter);
        }

        @Override
        public boolean areContentsTheSame(StatisticRow item1, StatisticRow item2) {
            return item1.key == item2.key;
        }

        @Override
        public boolean areItemsTheSame(StatisticRow item1, StatisticRow item2) {
            return item1.key == item2.key;
        }

        @Override
        public int compare(StatisticRow o1, StatisticRow o2) {
            return -1;
        }
    }

}
