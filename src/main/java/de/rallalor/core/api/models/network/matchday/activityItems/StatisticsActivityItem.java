/*
 * Gson model of one match statistic in the feed. statisticType names the measure from the "name"
 * key and values holds its numbers as floats. teams lists team and club ids, and absolute is a
 * flag read from JSON.
 */
package de.rallalor.core.api.models.network.matchday.activityItems;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StatisticsActivityItem extends AbstractActivityItem {

    /**
     * Constants for the strings the "name" key can hold.
     */
    public enum StatisticType implements Serializable {
        @SerializedName("posession")
        POSESSION,

        @SerializedName("shots")
        SHOTS,

        @SerializedName("shots_on_goal")
        SHOTS_ON_GOAL,

        @SerializedName("accurate_passes_in_percentage")
        ACCURATE_PASSES_IN_PERCENTAGE,

        @SerializedName("duels_won_in_percentage")
        DUELS_WON_IN_PERCENTAGE,

        @SerializedName("duels_won")
        DUELS_WON,

        @SerializedName("corner_kicks")
        CORNER_KICKS,

        @SerializedName("offsides")
        OFFSIDES,

        @SerializedName("fouls_committed")
        FOULS_COMMITTED,

        @SerializedName("yellow_cards")
        YELLOW_CARDS,

        @SerializedName("red_cards")
        RED_CARDS,

        @SerializedName("yellow_red_cards")
        YELLOW_RED_CARDS,

        @SerializedName("crosses")
        CROSSES,

        @SerializedName("passes")
        PASSES

    }

    /**
     * Gives Gson a no-arg constructor to call.
     */
    public StatisticsActivityItem() {

    }

    @SerializedName("absolute")
    public boolean absolute;

    @SerializedName("name")
    public StatisticType statisticType;

    /**
     * Holds only the team id and club id. This nested type is separate from the network Team
     * model.
     */
    public static class Team implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("club_id")
        public int clubId;
    }

    /**
     * Floats let whole counts and percentages share one list type.
     */
    @SerializedName("values")
    public List<Float> values;

    @SerializedName("teams")
    public List<Team> teams;
}
