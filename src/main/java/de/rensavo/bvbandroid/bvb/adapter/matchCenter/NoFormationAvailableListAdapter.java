/*
 * Lists players as rows of uniform number and displayed name, reading the inherited players array
 * by position. The row layout comes from getLayoutResId, applied to the inherited flag field.
 * FormationAdapter builds this adapter with false when a team's formation has no known positions.
 */
package de.rensavo.bvbandroid.bvb.adapter.matchCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.adapter.FormationListAdapter;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.models.network.Player;

public class NoFormationAvailableListAdapter extends FormationListAdapter {

    public NoFormationAvailableListAdapter(Context context, Player[] players, boolean correspondMatchDayColors) {
        super(context, players, correspondMatchDayColors);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = holder.itemView.findViewById(R.id.playerNumberTextView);

        // A null uniform number still sets empty text, so a reused row never keeps the previous
        // player's number.
        if (players[position].uniformNumber != null) {
            textView.setText(String.valueOf(players[position].uniformNumber));
        } else {
            textView.setText("");
        }

        // The same variable is reused for the name field of the same row.
        textView = holder.itemView.findViewById(R.id.playerNameTextView);

        // A nickname is shown only when it is non-null and non-empty; otherwise lastname is used,
        // even if lastname is null.
        if (players[position].nickname != null && !players[position].nickname.isEmpty()) {
            textView.setText(players[position].nickname);
        } else {
            textView.setText(players[position].lastname);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row layout parameters from the parent
        // without adding it; the RecyclerView attaches it itself.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(getLayoutResId(flag), parent, false);
        return new RecyclerViewArrayAdapter.GenericViewHolder(view);
    }

    /**
     * true selects md_no_formation_row and false selects no_formation_row.
     */
    public int getLayoutResId(boolean correspondMatchDayColors) {
        return correspondMatchDayColors ? R.layout.md_no_formation_row : R.layout.no_formation_row;
    }

}
