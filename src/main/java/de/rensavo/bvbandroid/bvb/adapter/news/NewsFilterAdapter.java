/*
 * Shows one row per FilterModel, each with a label and a switch whose text and track color mirror
 * the enabled flag stored in shared preferences. Binding reads that flag, colors the row and
 * attaches a click handler. A click writes the new state through FilterModel.setFilterEnabled,
 * which can also change the ALL entry or every entry. notifyDataSetChanged then rebinds every row
 * so all switches show the updated preferences. The currentModel field is simply overwritten by
 * whichever bind or click ran last.
 */
package de.rensavo.bvbandroid.bvb.adapter.news;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.R;

import java.util.List;

/**
 * An adapter that allows to set various filters in the news overview.
 */
public class NewsFilterAdapter extends RecyclerView.Adapter<NewsFilterAdapter.FilterNewsViewHolder> {

    /**
     * Used to resolve colors for the switch track and label text.
     */
    private Context context;
    /**
     * Holds only the model most recently bound or toggled; nothing reads it across calls.
     */
    private FilterModel currentModel;
    private List<FilterModel> filterModels;

    public NewsFilterAdapter(Context context, List<FilterModel> filterModels) {
        this.context = context;
        this.filterModels = filterModels;
    }

    static class FilterNewsViewHolder extends RecyclerView.ViewHolder {

        TextView    filterText;
        SwitchCompat filterSwitch;

        FilterNewsViewHolder(View itemView) {
            super(itemView);
            filterText   = itemView.findViewById(R.id.textViewFilter);
            filterSwitch = itemView.findViewById(R.id.checkableFilterSwitch);
        }
    }

    /**
     * Handles a toggled filter switch.
     *
     * @param holder the view holder holding the switch in a wrapped view.
     * @param position the position in the list associated with the holder.
     */
    private void onFilterToggled(final FilterNewsViewHolder holder, int position) {
        // Called from the click listener, after the switch has already flipped, so isChecked() is
        // the state the user just chose.
        this.currentModel = filterModels.get(position);
        if (holder.filterSwitch.isChecked()) {
            holder.filterText.setTextColor(ContextCompat.getColor(context, R.color.broom));
            holder.filterSwitch.setTrackTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.broom)));
            currentModel.setFilterEnabled(true);
        } else {
            holder.filterSwitch.setTrackTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
            holder.filterText.setTextColor(ContextCompat.getColor(context, R.color.white));
            currentModel.setFilterEnabled(false);
        }
        // A full refresh is needed because one toggle can change other rows: enabling ALL sets
        // every type to true, and disabling any other type sets ALL to false.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FilterNewsViewHolder holder, int position) {
        currentModel = filterModels.get(position);

        // INVISIBLE hides the text and switch but keeps the row's space in the list, unlike GONE.
        if (!currentModel.isVisible()) {
            holder.filterText.setVisibility(View.INVISIBLE);
            holder.filterSwitch.setVisibility(View.INVISIBLE);
        } else {
            holder.filterText.setVisibility(View.VISIBLE);
            holder.filterSwitch.setVisibility(View.VISIBLE);
            if (currentModel.isEnabled()) {
                // Writes the stored value back unchanged; for a type other than ALL this also sets
                // ALL to true when every type is enabled.
                currentModel.setFilterEnabled(true);
                holder.filterText.setTextColor(context.getResources().getColor(R.color.broom));
                holder.filterSwitch.setTrackTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.broom)));
            } else {
                currentModel.setFilterEnabled(false);
                holder.filterText.setTextColor(context.getResources().getColor(R.color.white));
                holder.filterSwitch.setTrackTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
            }
            holder.filterText.setText(currentModel.getLabel());
            // Setting the checked state does not fire the click listener, so binding never counts
            // as a toggle.
            holder.filterSwitch.setChecked(currentModel.isEnabled());
            // Captures the position from this bind; the full refresh after each toggle rebinds
            // rows, so the captured position is renewed.
            holder.filterSwitch.setOnClickListener(onClick -> onFilterToggled(holder, position));
        }

    }

    @NonNull
    @Override
    public FilterNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_filter_row, parent,false);
        return new FilterNewsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return filterModels.size();
    }
}
