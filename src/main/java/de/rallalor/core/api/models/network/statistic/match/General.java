/*
 * Carries a team's general match figures, filled by Gson from snake_case JSON keys into boxed
 * fields that stay null when a key is missing; only getters are offered, so writes go through the
 * public fields.
 */
package de.rallalor.core.api.models.network.statistic.match;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class General implements Serializable{

    /**
     * Has no getter, unlike the other four fields, so callers read it directly as a public field.
     */
    @SerializedName("accurate_passes_in_percentage")
    public Double accuratePassesInPercentage;
    @SerializedName("duels_won")
    public Integer duelsWon;
    @SerializedName("duels_won_in_percentage")
    public Double duelsWonInPercentage;
    @SerializedName("passes")
    public Integer passes;
    @SerializedName("possession")
    public Double possession;

    public Integer getDuelsWon() {
        return duelsWon;
    }

    public Double getDuelsWonInPercentage() {
        return duelsWonInPercentage;
    }

    public Integer getPasses() {
        return passes;
    }

    public Double getPossession() {
        return possession;
    }

}
