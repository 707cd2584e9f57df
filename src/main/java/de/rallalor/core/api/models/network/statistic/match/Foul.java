/*
 * Holds one team's foul counts for a match as Gson maps them from the JSON keys fouls_committed
 * and fouls_suffered; the boxed Integer fields stay null when a key is absent.
 */
package de.rallalor.core.api.models.network.statistic.match;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Foul implements Serializable{

    @SerializedName("fouls_committed")
    public Integer foulsCommitted;
    @SerializedName("fouls_suffered")
    public Integer foulsSuffered;

    public Integer getFoulsCommitted() {
        return foulsCommitted;
    }

    public Integer getFoulsSuffered() {
        return foulsSuffered;
    }

    public void setFoulsCommitted(Integer foulsCommitted) {
        this.foulsCommitted = foulsCommitted;
    }

    public void setFoulsSuffered(Integer foulsSuffered) {
        this.foulsSuffered = foulsSuffered;
    }

}
