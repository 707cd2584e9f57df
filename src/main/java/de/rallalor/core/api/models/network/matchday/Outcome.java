/*
 * Gson model holding the standing points of one outcome.
 */
package de.rallalor.core.api.models.network.matchday;

import com.google.gson.annotations.SerializedName;

public class Outcome {
    @SerializedName("standing_points")
    public int standingPoints;
}
