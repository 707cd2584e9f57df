/*
 * Shows StatisticItem rows, starting from an empty list. Each row is a StatisticsListItemView that
 * receives the whole item on bind. Every row uses one view type, and no layout parameters are set
 * at creation.
 */
package de.rensavo.bvbandroid.bvb.adapter.matchCenter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.views.statistics.StatisticsListItemView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.viewmodel.StatisticItem;

import java.util.ArrayList;

public class MatchStatisticAdapter extends RecyclerViewArrayAdapter<StatisticItem> {

    public MatchStatisticAdapter(Context context) {
        super(context, new ArrayList<StatisticItem>());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatisticsListItemView view = (StatisticsListItemView) holder.itemView;
        // getItem(position) supplies the item; the view's bindItem decides what is displayed.
        view.bindItem(getItem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        // The parent is not used, so the view is built from the adapter's context alone.
        StatisticsListItemView statisticsListItemView = new StatisticsListItemView(getContext());
        return new GenericViewHolder(statisticsListItemView);
    }
}
