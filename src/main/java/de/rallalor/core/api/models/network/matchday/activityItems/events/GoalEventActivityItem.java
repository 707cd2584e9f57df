/*
 * Gson model for a goal event in the match activity feed, holding the scorer's names, team,
 * portrait URL, the score pair and club ids on top of the shared play-time item.
 */
package de.rallalor.core.api.models.network.matchday.activityItems.events;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.lib.network.models.AbstractPlayTimeActivityItem;

public class GoalEventActivityItem extends AbstractPlayTimeActivityItem {

    @SerializedName("player_firstname")
    public String scorerFirstname;
    @SerializedName("player_lastname")
    public String scorerLastname;
    @SerializedName("team_name")
    public String scorerTeamName;
    @SerializedName("player_portrait_image_url")
    public String playerPortraitImageUrl;
    /**
     * These are primitive ints, so a score or id missing from the JSON stays 0 rather than null.
     */
    @SerializedName("final_score")
    public int finalScore;
    @SerializedName("opponent_final_score")
    public int opponentFinalScore;
    @SerializedName("home_club_id")
    public int homeClubId;
    @SerializedName("club_id")
    public int clubId;
    /**
     * Unlike the card event, sourceType is kept here as a raw string and not as an enum.
     */
    @SerializedName("sourceType")
    public String type;
}
