/*
 * Gson model of a club: a boxed Integer id, which stays null when the JSON has no id, and its
 * Emblem.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Club implements Serializable {
    @SerializedName("id")
    public Integer id;

    @SerializedName("emblem")
    public Emblem emblem;

    public Club() {
        // NOP
    }

    public Emblem getEmblem() {
        return emblem;
    }

    public Integer getId() {
        return id;
    }
}
