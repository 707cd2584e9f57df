/*
 * Binds fair-play table rows, one FairnessListItemView of fixed height per FairnessTeam, with a
 * single view type. For each row it also works out whether that team is the first in the list to
 * carry its rank, and passes that flag to the view.
 */
package de.rensavo.bvbandroid.bvb.adapter.matchCenter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.statistics.FairnessListItemView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.models.network.statistic.season.FairnessTeam;

import java.util.List;

public class FairnessAdapter extends RecyclerViewArrayAdapter<FairnessTeam> {

    public FairnessAdapter(Context context, List<FairnessTeam> items) {
        super(context, items);
    }

    /**
     * The scan starts at the top of items and stops at the first team with the same rank. Example:
     * ranks 1, 2, 2, 3 give true for positions 0, 1 and 3 and false for position 2, because
     * position 2's scan stops at position 1. Each bind costs time linear in the list length.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FairnessTeam team = items.get(position);

        // true only for the first team of a group with the same rank
        boolean firstOfRank = false;
        for (FairnessTeam t : items) {
            if (t.getRank() == team.getRank()) {
                firstOfRank = t.equals(team);
                break;
            }
        }

        ((FairnessListItemView) holder.itemView).bindTeam(team, firstOfRank);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        // Width fills the parent and height comes from the statistics_list_item_height dimension,
        // converted to whole pixels by the int cast.
        FairnessListItemView fairnessListItemView = new FairnessListItemView(getContext());
        int itemHeight = (int) getContext().getResources().getDimension(R.dimen.statistics_list_item_height);
        fairnessListItemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        return new GenericViewHolder(fairnessListItemView);
    }
}
