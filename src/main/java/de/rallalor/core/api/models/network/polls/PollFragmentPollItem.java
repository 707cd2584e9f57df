/*
 * Poll variant whose identity rests on id and, when both items have one, the start time, instead
 * of on sourceId and publishedAt. areContentsTheSame adds the vote count to that identity check,
 * and compareTo orders items by the base item's sequence.
 */
package de.rallalor.core.api.models.network.polls;

import androidx.annotation.NonNull;

import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;

import java.io.Serializable;
import java.util.Objects;

/**
 * This class represents a poll item for a poll fragment.
 */
@SuppressWarnings({"unused", "StreamFinalizer"})
public class PollFragmentPollItem extends PollActivityItem implements Comparable<AbstractActivityItem>, Serializable {

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PollFragmentPollItem)) {
            return false;
        }
        PollFragmentPollItem that = (PollFragmentPollItem) o;
        // The ids must be non-null and equal. The start times must also match, unless either one
        // is null, in which case the ids alone decide.
        return id != null && that.id != null && id.equals(that.id) && (
                starts_at == null || that.starts_at == null || starts_at.equals(that.starts_at)
        );
    }

    // Only the id, as equals matches on it alone when a start time is missing.
    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public boolean areContentsTheSame(@NonNull final AbstractActivityItem item) {
        // An item of any other type, including a plain PollActivityItem, uses the parent's
        // comparison.
        if (!(item instanceof PollFragmentPollItem)) {
            return super.areContentsTheSame(item);
        }
        PollFragmentPollItem that = (PollFragmentPollItem) item;
        // Unlike the parent, this ignores status and modified_at; it compares only id, start time
        // (when both are set) and votesCount.
        return this.id != null && that.id != null && this.id.equals(that.id)
                && (this.starts_at == null || that.starts_at == null || this.starts_at.equals(that.starts_at))
                && this.votesCount == that.votesCount;
    }

    @Override
    public int compareTo(final @NonNull AbstractActivityItem another) {
        // Sorts ascending by sequence: a sequence of 3 against 5 gives -2, so the lower sequence
        // comes first.
        return this.sequence - another.sequence;
    }
}
