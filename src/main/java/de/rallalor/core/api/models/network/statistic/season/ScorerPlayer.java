package de.rallalor.core.api.models.network.statistic.season;

import com.google.gson.annotations.SerializedName;

/**
 * Scorer-table row: a goal getter with assists and points.
 */
public class ScorerPlayer extends GoalGetterPlayer {

    @SerializedName("assists")
    public int assists;

    @SerializedName("points")
    public int points;

    public int getAssists() {return assists;}
    public int getPoints() {return points;}

}
