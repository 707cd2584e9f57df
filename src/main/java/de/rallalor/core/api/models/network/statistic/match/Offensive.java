/*
 * Carries a team's attacking counts for one match, mapped by Gson from JSON keys such as
 * corner_kicks and shots_on_goal into boxed Integer fields that read as null when absent; it
 * offers getters only, so values change through the public fields.
 */
package de.rallalor.core.api.models.network.statistic.match;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Offensive implements Serializable{

    @SerializedName("corner_kicks")
    public Integer cornerKicks;
    @SerializedName("crosses")
    public Integer crosses;
    @SerializedName("offsides")
    public Integer offsides;
    @SerializedName("shots")
    public Integer shots;
    @SerializedName("shots_on_goal")
    public Integer shotsOnGoal;

    public Integer getCornerKicks() {
        return cornerKicks;
    }

    public Integer getCrosses() {
        return crosses;
    }

    public Integer getOffsides() {
        return offsides;
    }

    public Integer getShots() {
        return shots;
    }

    public Integer getShotsOnGoal() {
        return shotsOnGoal;
    }

}
