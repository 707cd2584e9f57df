/*
 * Gson model of two matchday flags: whether the matchday is available and whether it is live.
 */
package de.rallalor.core.api.models.network.matchday;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Matchday implements Serializable {

    @SerializedName("available")
    public boolean isMatchDayAvailable;

    @SerializedName("live")
    public boolean isMatchDayLive;
}
