/*
 * Feeds a RecyclerView with a standings list that has one fixed header row at position 0, followed
 * by the data rows. Each data row gets a view chosen by its runtime class: group headers become
 * styled text views, item rows become StandingsItemView instances, and anything else becomes a
 * transparent spacer. getItem and getItemCount shift everything by one, so getItemViewType,
 * onBindViewHolder and onCreateViewHolder all work in adapter positions that include the header.
 * Item rows are not bound directly; each one is pushed into its view's view-model event stream on
 * bind.
 */
package de.rensavo.matchday.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.bvb.android.R;
import de.rensavo.matchday.view.StandingsItemView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.models.rows.StandingHeaderRow;
import de.rallalor.core.api.models.rows.StandingItemRow;
import de.rallalor.core.api.models.rows.StandingRow;
import de.rallalor.core.utils.DeviceUtils;

import java.util.List;

public class StandingsListListAdapter extends RecyclerViewArrayAdapter<StandingRow> {

    public StandingsListListAdapter(Context context, List<StandingRow> dataSet) {
        super(context, dataSet);
    }

    /**
     * Builds the view for type 3: a full-width gap 20dp high. It holds no data, so
     * onBindViewHolder leaves it alone.
     */
    private View createSpacerView() {
        Space space = new Space(getContext());
        space.setBackgroundColor(Color.TRANSPARENT);
        space.setLayoutParams(new AbsListView.LayoutParams(
                android.widget.AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(getContext(), 20)));

        return space;
    }

    /**
     * Builds the view for type 1 with 8dp padding on every side and 13sp text. The group name is
     * set later in onBindViewHolder, so one instance can be rebound to any group header.
     */
    private TextView createHeaderTextView() {
        TextView headerTextView = new TextView(getContext());
        int padding = DeviceUtils.dpToPx(getContext(), 8);
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.din_regular);

        headerTextView.setPadding(padding, padding, padding, padding);
        headerTextView.setTextColor(getContext().getResources().getColor(R.color.date_header_text_color));
        headerTextView.setTextSize(13);
        headerTextView.setTypeface(typeface);

        return headerTextView;
    }

    // Position 0 is the static header, so data rows are shifted by one.
    @Override
    public StandingRow getItem(int position) {
        // Only safe for positions of 1 or more, since position 0 would ask the base list for index
        // -1. getItemViewType returns before calling this for position 0, and onBindViewHolder
        // only calls it for types 1 and 2.
        return super.getItem(position - 1);
    }

    @Override
    public int getItemCount() {
        // Example: with 5 rows in the data set the count is 6, and positions 1 to 5 read rows 0 to
        // 4.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes are 0 for the fixed header, 1 for a group header, 2 for an item row and 3 for
        // any other row. A null row fails both instanceof checks and so gets type 3.
        if (position == 0) {
            return 0;
        }

        StandingRow data = getItem(position);

        if (data instanceof StandingHeaderRow) {
            return 1;
        }

        if (data instanceof StandingItemRow) {
            return 2;
        }

        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Types 0 and 3 carry no row data and are left as created. A type 2 row reaches its view
        // through the view model's events subject rather than through a setter.
        if (getItemViewType(position) == 1) {
            ((TextView) holder.itemView).setText(((StandingHeaderRow) getItem(position)).group.name);
        } else if (getItemViewType(position) == 2) {
            ((StandingsItemView) holder.itemView).getItemViewModel().events.onNext(getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // These codes must match those from getItemViewType. The fixed header is inflated without
        // attaching it to the parent, because RecyclerView attaches it itself.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.md_standings_header, parent, false);
            break;
            case 1:
                view = createHeaderTextView();
            break;
            case 3:
                view = createSpacerView();
            break;
            default:
                // Type 2 ends up here; its row data arrives later through events in
                // onBindViewHolder.
                view = new StandingsItemView(getContext());
        }

        return new GenericViewHolder(view);
    }
}
