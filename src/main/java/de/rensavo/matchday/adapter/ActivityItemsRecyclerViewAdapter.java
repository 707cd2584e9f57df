/*
 * Feeds a RecyclerView with a match's activity stream items kept in a SortedList, ordered by the
 * items' compareTo through ItemComparatorCallback. getItemViewType maps each item's class to a
 * ViewType ordinal, and createItemView turns that ordinal back into the matching view. Each view
 * is given the match and the style chosen from the ViewStyle at construction. updateItems swaps
 * teaser image items in place, or drops them, before passing the rest of the new list to the base
 * class.
 */
package de.rensavo.matchday.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.matchday.view.activityStream.AbstractActivityItemView;
import de.rensavo.matchday.view.activityStream.CommentActivityItemView;
import de.rensavo.matchday.view.activityStream.ExternalActivityItemView;
import de.rensavo.matchday.view.activityStream.FacebookActivityItemView;
import de.rensavo.matchday.view.activityStream.ImageActivityItemView;
import de.rensavo.matchday.view.activityStream.InstagramActivityItemView;
import de.rensavo.matchday.view.activityStream.LifeStatsActivityItemView;
import de.rensavo.matchday.view.activityStream.MarketingActivityItemView;
import de.rensavo.matchday.view.activityStream.NewsActivityItemView;
import de.rensavo.matchday.view.activityStream.PollActivityItemView;
import de.rensavo.matchday.view.activityStream.TeaserImageActivityItemView;
import de.rensavo.matchday.view.activityStream.TwitterActivityItemView;
import de.rensavo.matchday.view.activityStream.VideoActivityItemView;
import de.rensavo.matchday.view.activityStream.events.CardEventActivityItemView;
import de.rensavo.matchday.view.activityStream.events.GoalEventActivityItemView;
import de.rensavo.matchday.view.activityStream.events.SimpleEventActivityItemView;
import de.rensavo.matchday.view.activityStream.events.SubstitutionEventActivityItemView;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.CommentActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.ExternalActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.FacebookActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.ImageActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.InstagramActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.MarketingActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.NewsActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.StatisticsActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.TeaserImageActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.TwitterActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.VideoActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.events.CardEventActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.events.GoalEventActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.events.SimpleEventActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.events.SubstitutionEventActivityItem;
import de.rallalor.core.api.models.network.polls.PollActivityItem;
import de.rallalor.core.rx.RxRecyclerViewListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityItemsRecyclerViewAdapter extends RxRecyclerViewListAdapter<AbstractActivityItem, AbstractActivityItemView> {
	/**
	 * Type of view used inside the adapter.
	 */
	private enum ViewType {
		/**
		 * The ordinals are the view type ints given to RecyclerView, and both getItemViewType and
		 * createItemView go through this enum. Reordering constants therefore changes the ints
		 * consistently on both sides. TEASER_IMAGE, as ordinal 0, is also what unknown item
		 * classes map to.
		 */
		TEASER_IMAGE,
		COMMENT,
		IMAGE,
		VIDEO,
		FACEBOOK,
		TWITTER,
		INSTAGRAM,
		NEWS,
		STATS,
		EXTERNAL,
		EXTERNAL_MARKETING,
		EVENT_CARD,
		EVENT_SUBSTITUTION,
		EVENT_GOAL,
		EVENT_SIMPLE,
		MD_POLL
	}

	/**
	 * Passed to every view built in createItemView.
	 */
	private final Match match;
	private AbstractActivityItemView.Style viewStyle;

	/**
	 * Constructor.
	 *
	 * @param context Context
	 */
	public ActivityItemsRecyclerViewAdapter(@NonNull Context context, @NonNull Match match, ViewStyle style) {
		super(context);
		this.match = match;
		// Any style other than MATCH_DAY, including null, gets the match center style.
		if (style == ViewStyle.MATCH_DAY) {
			viewStyle = AbstractActivityItemView.Style.WAS_PASSIERT_MATCH_DAY;
		} else {
			viewStyle = AbstractActivityItemView.Style.WAS_PASSIERT_MATCH_CENTER;
		}
	}

	/**
	 * Removes all {@link TeaserImageActivityItem}s from the current display items.
	 */
	private void removeTeaserImageItems() {
		// The loop walks from the end, so removing an item does not shift the indexes it has yet
		// to visit.
		for (int i = items.size() - 1; i >= 0; i--) {
			final AbstractActivityItem item = items.get(i);

			if (item instanceof TeaserImageActivityItem)
				items.remove(items.get(i));
		}
	}

	@Override
	public void updateItems(List<AbstractActivityItem> items) {
		// This copy is what gets merged. Each new teaser placed in the loop below is removed from
		// it, so the caller's list stays untouched and the placed teaser is not added again.
		final List<AbstractActivityItem> newItems = new ArrayList<>(items);
		// A held teaser image item is replaced in place by the new one, so the list keeps its top row and
		// the items merged in below it show on screen.
		for (int i = 0; i < this.items.size(); i++) {
			// newItems.remove only succeeds while an equal item is still in the copy, so a given
			// new teaser is placed by updateItemAt at most once.
			for (AbstractActivityItem item : items) {
				if (this.items.get(i) instanceof TeaserImageActivityItem && item instanceof TeaserImageActivityItem && newItems.remove(item)) {
					this.items.updateItemAt(i, item);
				}
			}
		}
		// Teaser image items held without a new one are dropped before the new list is merged in.
		if (newItems.size() == items.size()) {
			removeTeaserImageItems();
		}

		super.updateItems(newItems);
	}

	@Override
	protected SortedList<AbstractActivityItem> createSortedList() {
		// The raw cast bridges the callback's Comparable type parameter and the list's element
		// type. The callback also forwards insert, remove, move and change events to this adapter.
		return new SortedList<>(AbstractActivityItem.class, (SortedList.Callback) new ItemComparatorCallback<>(this));
	}

	@Override
	protected AbstractActivityItemView createItemView(int viewType) {
		AbstractActivityItemView view;

		// viewType is an ordinal produced by getItemViewType; a value outside the enum's range
		// throws ArrayIndexOutOfBoundsException before the switch runs.
		switch (ViewType.values()[viewType]) {
			case TEASER_IMAGE:
				view = new TeaserImageActivityItemView(context, viewStyle);
				break;
			case COMMENT:
				view = new CommentActivityItemView(context, viewStyle);
				break;
			case IMAGE:
				view = new ImageActivityItemView(context, viewStyle);
				break;
			case VIDEO:
				view = new VideoActivityItemView(context, viewStyle);
				break;
			case FACEBOOK:
				view = new FacebookActivityItemView(context, viewStyle);
				break;
			case INSTAGRAM:
				view = new InstagramActivityItemView(context, viewStyle);
				break;
			case TWITTER:
				view = new TwitterActivityItemView(context, viewStyle);
				break;
			case NEWS:
				view = new NewsActivityItemView(context, viewStyle);
				break;
			case STATS:
				view = new LifeStatsActivityItemView(context, viewStyle);
				break;
			case EXTERNAL:
				view = new ExternalActivityItemView(context, viewStyle);
				break;
			case EXTERNAL_MARKETING:
				view = new MarketingActivityItemView(context, viewStyle);
				break;
			case EVENT_CARD:
				view = new CardEventActivityItemView(context, viewStyle);
				break;
			case EVENT_SUBSTITUTION:
				view = new SubstitutionEventActivityItemView(context, viewStyle);
				break;
			case EVENT_GOAL:
				view = new GoalEventActivityItemView(context, viewStyle);
				break;
			case EVENT_SIMPLE:
				view = new SimpleEventActivityItemView(context, viewStyle);
				break;
			case MD_POLL:
				view = new PollActivityItemView(context, viewStyle);
				break;
			default:
				view = new CommentActivityItemView(context, viewStyle);
				break;
		}

		// Every view gets the match at creation, before any item is bound to it.
		view.setMatch(match);

		return view;
	}

	@Override
	public int getItemViewType(int position) {
		final AbstractActivityItem item = items.get(position);

		// The first matching instanceof check wins, so an item of a class that extends two listed
		// types gets the view type of the earlier check.
		if (item instanceof TeaserImageActivityItem) {
			return ViewType.TEASER_IMAGE.ordinal();
		} else if (item instanceof CommentActivityItem) {
			return ViewType.COMMENT.ordinal();
		} else if (item instanceof ImageActivityItem) {
			return ViewType.IMAGE.ordinal();
		} else if (item instanceof VideoActivityItem) {
			return ViewType.VIDEO.ordinal();
		} else if (item instanceof FacebookActivityItem) {
			return ViewType.FACEBOOK.ordinal();
		} else if (item instanceof InstagramActivityItem) {
			return ViewType.INSTAGRAM.ordinal();
		} else if (item instanceof TwitterActivityItem) {
			return ViewType.TWITTER.ordinal();
		} else if (item instanceof NewsActivityItem) {
			return ViewType.NEWS.ordinal();
		} else if (item instanceof StatisticsActivityItem) {
			return ViewType.STATS.ordinal();
		} else if (item instanceof ExternalActivityItem) {
			return ViewType.EXTERNAL.ordinal();
		} else if (item instanceof MarketingActivityItem) {
			return ViewType.EXTERNAL_MARKETING.ordinal();
		} else if (item instanceof CardEventActivityItem) {
			return ViewType.EVENT_CARD.ordinal();
		} else if (item instanceof SubstitutionEventActivityItem) {
			return ViewType.EVENT_SUBSTITUTION.ordinal();
		} else if (item instanceof GoalEventActivityItem) {
			return ViewType.EVENT_GOAL.ordinal();
		} else if (item instanceof SimpleEventActivityItem) {
			return ViewType.EVENT_SIMPLE.ordinal();
		} else if (item instanceof PollActivityItem) {
			return ViewType.MD_POLL.ordinal();
		}

		// Item classes not listed above fall back to 0, which is TEASER_IMAGE's ordinal, so they
		// are shown with a TeaserImageActivityItemView.
		return 0;
	}

	/**
	 * SortedList callback that takes ordering from compareTo and takes identity and content
	 * equality from equals.
	 */
	private static class ItemComparatorCallback<T extends Comparable> extends SortedListAdapterCallback<T> {
		/**
		 * Creates a {@link SortedListAdapterCallback} that will forward data change events to the provided Adapter.
		 *
		 * @param adapter The Adapter instance which should receive events from the {@link SortedList}.
		 * @see SortedListAdapterCallback
		 */
		ItemComparatorCallback(RecyclerView.Adapter adapter) {
			super(adapter);
		}

		@Override
		public boolean areContentsTheSame(T item1, T item2) {
			// Since both checks use equals, an item already accepted as the same row is always
			// also equal in content, so SortedList never reports it as changed.
			return item1.equals(item2);
		}

		@Override
		public boolean areItemsTheSame(T oldItem, T newItem) {
			// An item that is no longer equal to the held one counts as a different row, so
			// SortedList adds it as a new entry next to the old one instead of updating it.
			return oldItem.equals(newItem);
		}

		@Override
		public int compare(T o1, T o2) {
			// Sorting uses compareTo while the two same-checks use equals, so the two can judge the same pair
			// of items differently.
			return o1.compareTo(o2);
		}
	}
}
