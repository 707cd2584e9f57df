/*
 * Gson model for one poll choice, holding its id, text, vote count and vote percentage as
 * received.
 */
package de.rallalor.core.api.models.network.polls;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess, unused")
public class ChoicesEntity {

    @SerializedName("id")
    public int id;

    @SerializedName("text")
    public String text;

    @SerializedName("votes_count")
    public int votesCount;

    /**
     * Taken from the JSON as sent; nothing here computes it from votesCount.
     */
    @SerializedName("votes_percentage")
    public float percentage;
}
