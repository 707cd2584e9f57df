/*
 * Gson model for a substitution in the match activity feed, pairing the outgoing (original) and
 * incoming (replacing) player by uniform number, portrait URL and name, plus the club id, on top
 * of the shared play-time item.
 */
package de.rallalor.core.api.models.network.matchday.activityItems.events;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.lib.network.models.AbstractPlayTimeActivityItem;

public class SubstitutionEventActivityItem extends AbstractPlayTimeActivityItem {

    /**
     * Uniform numbers are ints, so one absent from the JSON reads as 0.
     */
    @SerializedName("original_player_uniform_number")
    public int originalPlayerUniformNumber;
    @SerializedName("replacing_player_uniform_number")
    public int replacingPlayerUniformNumber;
    @SerializedName("original_player_portrait_image_url")
    public String originalPlayerPortraitImageUrl;
    @SerializedName("replacing_player_portrait_image_url")
    public String replacingPlayerPortraitImageUrl;
    /**
     * Going by the JSON keys, these two hold only last names.
     */
    @SerializedName("original_player_lastname")
    public String originalPlayer;
    @SerializedName("replacing_player_lastname")
    public String replacingPlayer;
    @SerializedName("club_id")
    public int clubId;
}
