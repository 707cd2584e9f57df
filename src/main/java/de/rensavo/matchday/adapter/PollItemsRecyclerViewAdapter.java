/*
 * Lists the polls of one match through a SortedList. The base adapter creates the list and item
 * views. The SortedList callback decides order and identity, and each view is created with the
 * match given at construction.
 */
package de.rensavo.matchday.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.rensavo.matchday.view.activityStream.AbstractActivityItemView;
import de.rensavo.matchday.view.activityStream.PollActivityItemView;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.polls.PollFragmentPollItem;
import de.rallalor.core.rx.RxRecyclerViewListAdapter;

/**
 * The polls of one match, in the order the API lists them (their sequence), each shown by a
 * {@link PollActivityItemView}.
 */
public class PollItemsRecyclerViewAdapter extends RxRecyclerViewListAdapter<PollFragmentPollItem, PollActivityItemView> {

    private final Match match;

    public PollItemsRecyclerViewAdapter(FragmentActivity activity, Match match) {
        super(activity);
        this.match = match;
    }

    @Override
    protected SortedList<PollFragmentPollItem> createSortedList() {
        // SortedListAdapterCallback is bound to this adapter, so inserts, moves and changes in the
        // SortedList become the matching RecyclerView notifications.
        return new SortedList<>(PollFragmentPollItem.class, new SortedListAdapterCallback<PollFragmentPollItem>(this) {
            @Override
            public int compare(PollFragmentPollItem o1, PollFragmentPollItem o2) {
                // Sort order is PollFragmentPollItem's own compareTo; the adapter adds no rule of
                // its own.
                return o1.compareTo(o2);
            }

            @Override
            public boolean areContentsTheSame(PollFragmentPollItem oldItem, PollFragmentPollItem newItem) {
                // Decides whether an item already in the list needs redrawing when a new copy of
                // it is added.
                return oldItem.areContentsTheSame(newItem);
            }

            @Override
            public boolean areItemsTheSame(PollFragmentPollItem item1, PollFragmentPollItem item2) {
                // equals decides whether two entries are the same poll, so an updated poll
                // replaces its row instead of being added again.
                return item1.equals(item2);
            }
        });
    }

    @Override
    protected PollActivityItemView createItemView(int viewType) {
        PollActivityItemView view = new PollActivityItemView(context, AbstractActivityItemView.Style.DEFAULT);
        // Every view gets the match this adapter was created for.
        view.setMatch(match);
        return view;
    }
}
