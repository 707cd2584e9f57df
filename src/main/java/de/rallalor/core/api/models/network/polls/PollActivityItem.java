/*
 * Gson model for a poll in the activity feed, with Joda-Time start, end and modification times,
 * status, category, total votes and choices. hasStarted and hasEnded compare those times with the
 * current clock. equals and hashCode identify a poll by sourceId and publishedAt from the base
 * item. areContentsTheSame also compares modification time, vote count and status, so an item with
 * the same identity can still count as changed.
 */
package de.rallalor.core.api.models.network.polls;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;

import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PollActivityItem extends AbstractActivityItem {

    @SerializedName("ends_at")
    public DateTime ends_at;

    @SerializedName("starts_at")
    public DateTime starts_at;

    @SerializedName("question")
    public String question;

    @SerializedName("status")
    public String status;

    @SerializedName("category")
    public String category;

    @SerializedName("votes_count")
    public int votesCount;

    @SerializedName("modified_at")
    public DateTime modified_at;

    @SerializedName("choices")
    public List<ChoicesEntity> choices;


    // starts_at must be set, or this throws NullPointerException. It returns true once the start
    // time is strictly before now.
    public boolean hasStarted() {
        return starts_at.isBeforeNow();
    }

    // The same rule applies to ends_at: a null value throws, and the poll counts as ended only
    // once ends_at is strictly in the past.
    public boolean hasEnded() {
        return ends_at.isBeforeNow();
    }

    // Hashes the same two fields that equals compares, so equal items share a hash code.
    @Override
    public int hashCode() {
        return Objects.hash(sourceId, publishedAt);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PollActivityItem)) {
            return false;
        }
        PollActivityItem that = (PollActivityItem) o;
        // Both items need non-null, equal sourceId and publishedAt. If either field is null on
        // either side, the items are unequal even to an identical copy, and only the same
        // reference matches.
        return sourceId != null && that.sourceId != null && sourceId.equals(that.sourceId)
                && publishedAt != null && that.publishedAt != null && publishedAt.equals(that.publishedAt);
    }

    @Override
    public boolean areContentsTheSame(@NonNull AbstractActivityItem item) {
        // An item that is not a poll falls back to the base comparison.
        if(!(item instanceof PollActivityItem)) {
            return super.areContentsTheSame(item);
        } else {
            PollActivityItem other = (PollActivityItem) item;
            // The items must share a sourceId and match on modified_at, votesCount and status. A
            // null sourceId or modified_at on either side makes the contents differ, while status
            // may be null on both sides.
            return this.sourceId != null
                    && other.sourceId != null
                    && this.sourceId.equals(other.sourceId)
                    && this.modified_at != null
                    && other.modified_at != null
                    && this.modified_at.equals(other.modified_at)
                    && this.votesCount == other.votesCount
                    && Objects.equals(this.status, other.status);
        }
    }
}
