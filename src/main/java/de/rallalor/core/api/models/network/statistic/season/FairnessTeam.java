/*
 * Describes one team's row in a season fair-play table, with card counts, points and rank filled
 * by Gson from the JSON. The display name can be swapped: getName consults the client's configured
 * club id and, for one id, hands the club id and raw name to BlackListUtils instead of returning
 * the raw name.
 */
package de.rallalor.core.api.models.network.statistic.season;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Club;
import de.rallalor.core.utils.BlackListUtils;

import java.io.Serializable;

public class FairnessTeam implements Serializable{

    public static final int INVISIBLE_RANK = -1;

    @SerializedName("club")
    public Club club;

    @SerializedName("name")
    public String name;

    @SerializedName("points")
    public int points;

    @SerializedName("rank")
    public int rank;

    @SerializedName("red_cards")
    public int numberOfRedCards;

    @SerializedName("yellow_cards")
    public int numberOfYellowCards;

    @SerializedName("yellow_red_cards")
    public int numberOfYellowRedCards;


    public Club getClub() {return club;}

    public String getName() {
        // Only when RallaLorAPIClient reports club id 2 does the name pass through BlackListUtils;
        // in that case a null club throws NullPointerException on club.id.
        if(RallaLorAPIClient.getClubId() == 2) {
            return BlackListUtils.getBlackListedTeamName(club.id, name);
        }
        // For every other club id the raw name from the JSON is returned unchanged, even when it
        // is null.
        return name;
    }

    public int getPoints() {return points;}
    public int getRank() {return rank;}
    public int getRedCards() {return numberOfRedCards;}
    public int getYellowCards() {return numberOfYellowCards;}
    public int getYellowRedCards() {return numberOfYellowRedCards;}


    public void setClub(Club club) {
        this.club = club;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPoints(int points) {
        this.points = points;
    }
    public void setRank(int rank) {this.rank = rank;}
    public void setRedCards(int numberOfRedCards) {
        this.numberOfRedCards = numberOfRedCards;
    }
    public void setYellowCards(int numberOfYellowCards) {
        this.numberOfYellowCards = numberOfYellowCards;
    }
    public void setYellowRedCards(int numberOfYellowRedCards) {
        this.numberOfYellowRedCards = numberOfYellowRedCards;
    }
}
