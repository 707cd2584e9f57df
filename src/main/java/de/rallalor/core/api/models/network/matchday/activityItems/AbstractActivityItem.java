/*
 * Abstract Gson base for entries of the matchday activity feed, covering social posts, news,
 * video, matches and more. Subclasses add fields for their own kind. equals, hashCode and
 * compareTo all depend on id and publishedAt. Together they decide which items count as duplicates
 * and put newer items first, with sequence as the tie-breaker.
 */
package de.rallalor.core.api.models.network.matchday.activityItems;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.SocialStream;

import java.io.Serializable;
import java.util.Objects;

import org.joda.time.DateTime;

public abstract class AbstractActivityItem implements Serializable, Comparable<AbstractActivityItem> {

    /**
     * Values of the "item_type" key, returned by getActivityItemType.
     */
    public enum ActivityItemType implements Serializable {
        @SerializedName("graph_instagram_post")
        INSTAGRAM,

        @SerializedName("facebook_post")
        FACEBOOK,

        @SerializedName("tweet")
        TWITTER,

        @SerializedName("news_item")
        NEWS,

        @SerializedName("video")
        VIDEO,

        @SerializedName("match")
        MATCH


    }

    @SerializedName("id")
    public String id;

    @SerializedName("source_id")
    public String sourceId;

    @SerializedName("image_url")
    public String imageURL;

    @SerializedName("image_width")
    public int imageWidth;

    @SerializedName("image_height")
    public int imageHeight;

    @SerializedName("video_url")
    public String videoURL;

    @SerializedName("profile_image_url")
    private String profileImageURL;

    @SerializedName("external_url")
    public String externalUrl;

    @SerializedName("item_type")
    private ActivityItemType mActivityItemType;

    @SerializedName("account")
    public SocialStream.SocialStreamAccount account;

    @SerializedName("published_at")
    public DateTime publishedAt;

    @SerializedName("comment")
    public String comment;

    /**
     * Has no JSON key. compareTo uses it when dates are missing, or equal for different ids.
     */
    public int sequence;

    public String getImageURL() {
        return this.imageURL;
    }

    public ActivityItemType getActivityItemType() {
        return this.mActivityItemType;
    }

    public String getProfileImageURL() {
        return this.profileImageURL;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbstractActivityItem)) {
            return false;
        }
        boolean result;

        AbstractActivityItem aObj = (AbstractActivityItem) obj;

        // id and publishedAt must both be non-null and equal on each side. Two separate items with
        // a null id or null publishedAt are never equal, not even to each other.
        result = id != null && aObj.id != null && id.equals(aObj.id);
        result = result && publishedAt != null && aObj.publishedAt != null && publishedAt.equals(aObj.publishedAt);

        return result;
    }

    @Override
    public int hashCode() {
        // Uses id alone, which matches equals because equal items always share an id.
        return Objects.hashCode(id);
    }

    @Override
    public int compareTo(@NonNull AbstractActivityItem abstractActivityItem) {
        // Falls back to ascending sequence when either date is null, or when the dates match but
        // the ids differ. For example, sequences 3 and 5 give -2, so this item comes first.
        if (abstractActivityItem.publishedAt == null || publishedAt == null
            || (abstractActivityItem.publishedAt.compareTo(publishedAt) == 0
            && !Objects.equals(id, abstractActivityItem.id))) {
            return sequence - abstractActivityItem.sequence;
        }

        // Compares the other item's date against this one, which reverses the usual order. If this
        // item is from 10:00 and the other from 11:00, the result is positive, so newer items sort
        // first. The same date with the same id gives 0.
        return abstractActivityItem.publishedAt.compareTo(publishedAt);
    }

    /**
     * Checks only id and publishedAt, through equals.
     */
    public boolean areContentsTheSame(@NonNull AbstractActivityItem abstractActivityItem) {
        return this.equals(abstractActivityItem);
    }
}
