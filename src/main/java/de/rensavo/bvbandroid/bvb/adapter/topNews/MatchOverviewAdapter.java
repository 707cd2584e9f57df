/*
 * Lists matches in a RecyclerView. Each row is a MatchListItem bound with one date-format provider
 * that all rows share. findFirstLiveOrUpcomingIndex scans the same item list in order and gives
 * callers an index into it.
 */
package de.rensavo.bvbandroid.bvb.adapter.topNews;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.adapter.HasMatchAdapter;
import de.rensavo.bvbandroid.bvb.views.matchDay.MatchDayDateFormatProvider;
import de.rensavo.bvbandroid.bvb.views.matchDay.MatchListItem;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.utils.MatchUtils;

import java.util.List;

import org.joda.time.base.AbstractInstant;

public class MatchOverviewAdapter extends RecyclerViewArrayAdapter<Match> implements HasMatchAdapter {

    // region Properties

    private final MatchDayDateFormatProvider dateFormatProvider;

    // endregion

    // region Constructors

    public MatchOverviewAdapter(Context context, List<Match> matches) {
        super(context, matches);

        dateFormatProvider = new MatchDayDateFormatProvider(context);
    }

    // endregion

    // region Helpers

    // Returns the first live or upcoming match, or the last index if there is none.
    public int findFirstLiveOrUpcomingIndex() {
        // Starting at 0 means an empty list also yields 0. Each past match moves result forward,
        // and the first live or future match stops the scan. For example, past, past, upcoming
        // gives 2, and three past matches also give 2.
        int result = 0;
        for(int i=0; i< getItemCount(); i++) {
            Match match = getItem(i);
            AbstractInstant startDateTime = match.startDateTime;

            if(match.isLive() || startDateTime.isAfterNow()) {
                result = i;
                break;
            } else {
                result = i;
            }
        }

        return result;
    }
    // endregion

    // region RecyclerViewArrayAdapter

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup view = new MatchListItem(getContext());
        return new GenericViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Match match = items.get(position);

        // isNextMatch is always false here, so no row is bound as the next match.
        boolean isNextMatch = false;
        ((MatchListItem)holder.itemView).bind(match, dateFormatProvider, isNextMatch, !MatchUtils.isSpecialTournament(match.tournament.id));
    }

    // endregion

}
