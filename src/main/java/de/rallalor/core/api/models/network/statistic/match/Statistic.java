/*
 * Groups one team's match figures: nested foul, general and offensive blocks plus the score, each
 * read by Gson from the JSON object under its key and left null when that key is missing.
 */
package de.rallalor.core.api.models.network.statistic.match;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Statistic implements Serializable{

    @SerializedName("foul")
    public Foul foul;
    @SerializedName("general")
    public General general;
    @SerializedName("offensive")
    public Offensive offensive;
    /**
     * Boxed, so a missing score stays null instead of defaulting to zero.
     */
    @SerializedName("score")
    public Integer score;

    public Foul getFoul() {
        return foul;
    }

    public General getGeneral() {
        return general;
    }

    public Offensive getOffensive() {
        return offensive;
    }

    public Integer getScore() {
        return score;
    }

    public void setFoul(Foul foul) {
        this.foul = foul;
    }

    public void setGeneral(General general) {
        this.general = general;
    }

    public void setOffensive(Offensive offensive) {
        this.offensive = offensive;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

}
