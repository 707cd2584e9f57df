/*
 * Shows scorer players in a RecyclerView, one ScorerListItemView per row, with the row height
 * taken from a dimension resource. When a row is bound, the adapter scans the whole item list to
 * decide whether that player is leading for its rank. It passes that flag and the showRank setting
 * from the constructor to the view.
 */
package de.rensavo.bvbandroid.bvb.adapter.matchCenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.statistics.ScorerListItemView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.models.network.statistic.season.ScorerPlayer;

import java.util.Iterator;
import java.util.List;

public class ScorerAdapter extends RecyclerViewArrayAdapter<ScorerPlayer> {
    /**
     * Set once in the constructor and passed unchanged to every bindPlayer call.
     */
    private final boolean showRank;

    public ScorerAdapter(Context context, List<ScorerPlayer> items, boolean showRank) {
        super(context, items);
        this.showRank = showRank;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ScorerPlayer player = getItem(position);
        boolean leadingPosition = false;

        // Only the first player listed with a given rank counts as leading.
        for (ScorerPlayer item : items) {
            // The scan stops at the first rank match, so it is linear in the list size on each
            // bind; with ranks 1, 2, 2 the third player matches the second entry first, equals
            // fails and leadingPosition stays false.
            if (item.getRank() == player.getRank()) {
                leadingPosition = item.equals(player);
                break;
            }
        }

        ((ScorerListItemView) viewHolder.itemView).bindPlayer(player, leadingPosition, showRank);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        var itemView = new ScorerListItemView(getContext());
        // getDimension returns a float pixel size and the cast truncates it, so 56.7 becomes 56.
        var dimensionPixelSize = (int) getContext().getResources().getDimension(R.dimen.statistics_list_item_height);
        itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dimensionPixelSize));

        return new GenericViewHolder(itemView);
    }
}
