/*
 * Gson model of one card shown in a match. JSON keys map to fields through @SerializedName, and
 * the card kind comes from the "type" string.
 */
package de.rallalor.core.api.models.network.formation;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.network.Player;

import java.io.Serializable;

public class Card implements Serializable {


    /**
     * Constants for the three strings the "type" key can hold.
     */
    public enum Type implements Serializable {
        @SerializedName("yellow-card")
        YELLOW_CARD,
        @SerializedName("red-card")
        RED_CARD,
        @SerializedName("yellowred-card")
        YELLOWRED_CARD
    }

    @SerializedName("id")
    public int id;

    @SerializedName("club_id")
    public int clubId;

    @SerializedName("team_id")
    public int teamId;

    @SerializedName("minutes_elapsed")
    public int minutesElapsed;

    @SerializedName("type")
    public Type type;

    @SerializedName("recipient_id")
    public int recipientId;

    public Player recipient;
}
