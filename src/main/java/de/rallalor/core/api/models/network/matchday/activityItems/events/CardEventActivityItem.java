/*
 * Gson model for a card event in the match activity feed, adding to the shared play-time item the
 * card colour read from the JSON key sourceType.
 */
package de.rallalor.core.api.models.network.matchday.activityItems.events;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.lib.network.models.AbstractPlayTimeActivityItem;

import java.io.Serializable;

public class CardEventActivityItem extends AbstractPlayTimeActivityItem {

    @SerializedName("sourceType")
    public CardType cardType;

    /**
     * Gson maps each constant to the JSON string in its SerializedName, and a string matching none
     * leaves cardType null.
     */
    public enum CardType implements Serializable {
        @SerializedName("red-card")
        RED,
        @SerializedName("yellow-card")
        YELLOW,
        @SerializedName("yellowred-card")
        YELLOW_RED;
    }
}
