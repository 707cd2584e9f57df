/*
 * Lists live-ticker events below a header row at adapter position 0, so position p shows event
 * p-1. View type 0 is the header. Type 3 is a lineup-complete, comment or timetable event, type 1
 * is another home-team event, and type 2 is anything else. Types 1 to 3 all build a
 * LiveTickerGeneralInfoListItemView with the stored ViewStyle, so the type number only keeps
 * recycled views apart by kind. Tapping the header notifies every registered listener in the order
 * they were added.
 */
package de.rensavo.bvbandroid.bvb.adapter.matchCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.bvbandroid.bvb.views.news.LiveTickerGeneralInfoListItemView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.MatchLiveTickerEvent;
import de.rallalor.core.utils.MatchLiveTickerEventUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveTickerAdapter extends RecyclerViewArrayAdapter<MatchLiveTickerEvent> {

    /**
     * Kept in insertion order; a listener added twice is called twice per tap.
     */
    List<OnFilterStreamTappedListener> filterStreamListeners = new ArrayList<>();
    /**
     * Used only to tell home-team events from the rest when choosing a view type.
     */
    Match match;
    private ViewStyle viewStyle;

    public LiveTickerAdapter(Context context, Match match, ViewStyle viewStyle) {
        super(context, new ArrayList<>());
        this.match = match;
        this.viewStyle = viewStyle;
    }

    private void notifyFilterStreamTapped() {
        for (OnFilterStreamTappedListener listener : filterStreamListeners)
            listener.onFilterStreamTapped();
    }

    public void addFilterStreamListener(OnFilterStreamTappedListener listener) {
        filterStreamListeners.add(listener);
    }

    /**
     * Example: 4 events give 5 rows, the header plus one per event.
     */
    @Override
    public int getItemCount() {
        // +1 for filter stream header
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        MatchLiveTickerEvent event = items.get(position - 1);

        // Checked before the home-team test, so a home-team comment or lineup-complete event still
        // gets type 3.
        if (event.getEventType() == MatchLiveTickerEvent.MatchLiveTickerEventType.LINEUP_COMPLETE || MatchLiveTickerEventUtils.isCommentOrTimetableEvent(event)) {
            return 3;
        }

        if (MatchLiveTickerEventUtils.isHomeTeamEvent(match, event)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // filter stream header
        if (position == 0) {
            // Set on every bind of the header, replacing any earlier listener on the same view.
            holder.itemView.setOnClickListener(v ->
                    notifyFilterStreamTapped());
        } else {
            MatchLiveTickerEvent event = null;

            // If items is null, event stays null and bindItem receives null.
            if (items != null) {
                event = items.get(position - 1);
            }

            LiveTickerGeneralInfoListItemView view = (LiveTickerGeneralInfoListItemView) holder.itemView;

            // The view is reused across rows of the same type, so recycle() runs before each new
            // bind.
            view.recycle();
            view.bindItem(event);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // filter stream header
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_live_ticker_filter_stream_header, parent, false);
            // Inflated with GONE visibility; nothing in this adapter makes it visible.
            view.setVisibility(View.GONE);
            // normal list items
        } else {
            // viewType is not passed on, so types 1, 2 and 3 produce the same kind of view.
            view = new LiveTickerGeneralInfoListItemView(getContext(), viewStyle);
        }

        return new GenericViewHolder(view);
    }

    public interface OnFilterStreamTappedListener {
        void onFilterStreamTapped();
    }
}
