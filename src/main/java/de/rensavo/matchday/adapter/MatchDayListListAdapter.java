/*
 * Shows a flat list of match-day rows in a RecyclerView. Rows come either ready-made with headers
 * and footers, or as plain match rows, to which setMatchDayRows adds one date header per calendar
 * day. The row's class picks one of three view types. Headers are plain TextViews, matches are
 * MatchDayItemViews, and anything else is a fixed-height transparent spacer. Binding a match row
 * sets the live background and the video button, then pushes the row into the item view's own view
 * model. findNextUpcomingPosition and getItem read the same rows list that the setters replace.
 */
package de.rensavo.matchday.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.adapter.HasMatchAdapter;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.matchday.view.MatchDayItemView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter.GenericViewHolder;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.rows.MatchDayHeaderRow;
import de.rallalor.core.api.models.rows.MatchDayItemRow;
import de.rallalor.core.api.models.rows.MatchDayRow;
import de.rallalor.core.utils.DateUtils;
import de.rallalor.core.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Match day or schedule list: header rows (group name, else the date), match rows shown by
 * {@link MatchDayItemView} with an optional highlight-video button, and footer spacers.
 */
public class MatchDayListListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HasMatchAdapter {

    /**
     * Called with the match's videoId when its highlight button is tapped.
     */
    public interface MatchdayActionListener {
        void onVideoSelected(Long id);
    }

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. Any row
     * that is neither a header nor a match row gets TYPE_FOOTER.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MATCH = 1;
    private static final int TYPE_FOOTER = 2;

    private final Context context;
    private final ViewStyle viewStyle;
    private final boolean highlightEnabled;
    @Nullable
    private final MatchdayActionListener listener;
    /**
     * The only data source. It is cleared and refilled on every set call, so callers must pass the
     * complete list each time.
     */
    private final List<MatchDayRow> rows = new ArrayList<>();

    public MatchDayListListAdapter(Context context, ViewStyle viewStyle, boolean highlightEnabled, @Nullable MatchdayActionListener listener) {
        this.context = context;
        this.viewStyle = viewStyle;
        this.highlightEnabled = highlightEnabled;
        this.listener = listener;
    }

    /** Rows that already hold their headers and footers, as MatchDayViewModel builds them. */
    public void setRowsWithHeaders(List<MatchDayRow> newRows) {
        // Copies the rows, so later changes to the caller's list do not reach the adapter.
        // notifyDataSetChanged then redraws every position.
        rows.clear();
        rows.addAll(newRows);
        notifyDataSetChanged();
    }

    /** Plain match rows (the schedule): a date header is put before the first match of each day. */
    public void setMatchDayRows(List<MatchDayRow> matchRows) {
        // Starts with lastDay as null, so the first match row always gets a header. Non-match rows
        // are passed through and do not reset lastDay. For matches at Saturday 14:00, Saturday
        // 17:30 and Sunday 15:00, the result is header, match, match, header, match.
        List<MatchDayRow> withHeaders = new ArrayList<>();
        LocalDate lastDay = null;
        for (MatchDayRow row : matchRows) {
            if (row instanceof MatchDayItemRow) {
                Match match = ((MatchDayItemRow) row).match;
                LocalDate day = match.startDateTime.toLocalDate();
                if (!day.equals(lastDay)) {
                    // The added header has no group and is built from this match's start time, so
                    // binding formats that date instead of showing a group name.
                    withHeaders.add(new MatchDayHeaderRow(null, match.startDateTime, false, match.isAssumed()));
                    lastDay = day;
                }
            }
            withHeaders.add(row);
        }
        setRowsWithHeaders(withHeaders);
    }

    /** Position to scroll to: the header above the first live or not yet finished match, else the end. */
    public int findNextUpcomingPosition() {
        // Takes the first match that is live or whose status is anything other than PAST_MATCH.
        // Headers and footers return null from getItem and are skipped.
        for (int i = 0; i < rows.size(); i++) {
            Match match = getItem(i);
            if (match != null && (match.live || match.eventStatus != Match.EventStatus.PAST_MATCH)) {
                // Steps back one row when a header sits right above, so the day's header stays
                // visible. For rows [header, past, header, upcoming], i is 3 and the result is 2.
                return i > 0 && rows.get(i - 1) instanceof MatchDayHeaderRow ? i - 1 : i;
            }
        }
        // Used when no match qualifies. It gives the last index, and Math.max keeps it at 0 for an
        // empty list instead of -1.
        return Math.max(rows.size() - 1, 0);
    }

    /** The match of a match row; null for headers, footers and positions outside the list. */
    @Override
    @Nullable
    public Match getItem(int position) {
        // The bounds check lets callers pass any int, including i - 1 at position 0, without an
        // exception.
        if (position < 0 || position >= rows.size() || !(rows.get(position) instanceof MatchDayItemRow)) {
            return null;
        }
        return ((MatchDayItemRow) rows.get(position)).match;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getItem, this has no bounds check; RecyclerView only passes valid positions.
        MatchDayRow row = rows.get(position);
        if (row instanceof MatchDayHeaderRow) {
            return TYPE_HEADER;
        }
        return row instanceof MatchDayItemRow ? TYPE_MATCH : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Headers are built in code rather than inflated: 8 dp padding on every side, 13 sp text
        // and the DIN font.
        if (viewType == TYPE_HEADER) {
            TextView header = new TextView(context);
            int padding = DeviceUtils.dpToPx(context, 8);
            header.setPadding(padding, padding, padding, padding);
            header.setTextColor(context.getResources().getColor(R.color.date_header_text_color));
            header.setTextSize(13);
            header.setTypeface(ResourcesCompat.getFont(context, R.font.din_regular));
            view = header;
        } else if (viewType == TYPE_MATCH) {
            view = new MatchDayItemView(context);
        } else {
            // The footer returns early with its own 20 dp fixed height. It skips the wrap_content
            // params that headers and match rows get below.
            view = new Space(context);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 20)));
            return new GenericViewHolder(view);
        }
        // Headers and match views fill the width and size their height to their content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new GenericViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MatchDayRow row = rows.get(position);
        if (row instanceof MatchDayHeaderRow) {
            MatchDayHeaderRow header = (MatchDayHeaderRow) row;
            ((TextView) holder.itemView).setText(header.group != null && !TextUtils.isEmpty(header.group.name) ? header.group.name
                    : (header.isLastOfRound ? DateUtils.getDateWildcardFormat() : DateUtils.getDefaultDateTimeFormat(context)).format(header.dateTime.toDate()));
        } else if (row instanceof MatchDayItemRow) {
            // Views are recycled, so every property below is set on each bind. Otherwise the
            // background or button of an earlier match would remain.
            MatchDayItemView itemView = (MatchDayItemView) holder.itemView;
            Match match = ((MatchDayItemRow) row).match;
            // Live matches are highlighted only in the match center style.
            itemView.setBackgroundColor(match.live && viewStyle == ViewStyle.MATCH_CENTER
                    ? context.getResources().getColor(R.color.mikado_yellow) : Color.TRANSPARENT);
            View videoButton = itemView.findViewById(R.id.matchDayListItemVideoButton);
            // The button needs all three conditions: the feature flag, a listener, and a videoId.
            // Otherwise it is hidden (GONE) and takes no space.
            boolean showVideo = highlightEnabled && listener != null && match.videoId != null;
            videoButton.setVisibility(showVideo ? View.VISIBLE : View.GONE);
            // Passing null clears a click listener left by the view's earlier match. The lambda
            // only exists when showVideo is true, so listener is non-null inside it.
            videoButton.setOnClickListener(showVideo ? v -> listener.onVideoSelected(match.videoId) : null);
            // The item view renders the match itself by reacting to the row emitted on its view
            // model's events.
            itemView.getItemViewModel().events.onNext(row);
        }
    }
}
