/*
 * Binds goal-scorer rows, one GoalgetterListItemView of fixed height per GoalGetterPlayer. Each
 * bind works out whether the player is the first in the list with its rank. That flag and the
 * showRanks value fixed at construction go to the view.
 */
package de.rensavo.bvbandroid.bvb.adapter.matchCenter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.statistics.GoalgetterListItemView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.models.network.statistic.season.GoalGetterPlayer;

import java.util.List;

public class GoalgetterAdapter extends RecyclerViewArrayAdapter<GoalGetterPlayer> {

    /**
     * Set once in the constructor and passed unchanged to every bind.
     */
    private final boolean showRanks;

    public GoalgetterAdapter(Context context, List<GoalGetterPlayer> items, boolean showRanks) {
        super(context, items);
        this.showRanks = showRanks;
    }

    /**
     * The item is read through getItem but the scan walks items from the top. Example: ranks 1, 1,
     * 3 give true at position 0, false at position 1 (its scan stops at position 0), and true at
     * position 2. The result depends on GoalGetterPlayer.equals matching the bound instance.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoalGetterPlayer goalGetterPlayer = getItem(position);

        // true only for the first player of a group with the same rank
        boolean firstOfRank = false;
        for (GoalGetterPlayer t : items) {
            if (t.getRank() == goalGetterPlayer.getRank()) {
                firstOfRank = t.equals(goalGetterPlayer);
                break;
            }
        }

        ((GoalgetterListItemView) holder.itemView).bindPlayer(goalGetterPlayer, firstOfRank, this.showRanks);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        GoalgetterListItemView goalgetterListItemView = new GoalgetterListItemView(getContext());

        // Height comes from the same statistics_list_item_height dimension as the fairness rows,
        // cast to whole pixels.
        int itemHeight = (int) getContext().getResources().getDimension(R.dimen.statistics_list_item_height);
        goalgetterListItemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        return new GenericViewHolder(goalgetterListItemView);
    }

}
