/*
 * Describes one player in a season goal-scorer list, with club, names, goal count and rank mapped
 * by Gson from JSON keys. Getters and setters pass values straight through without checks, so
 * absent strings stay null and absent numbers stay 0.
 */
package de.rallalor.core.api.models.network.statistic.season;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.network.Club;

import java.io.Serializable;

public class GoalGetterPlayer implements Serializable{

    public static final int INVISIBLE_RANK = -1;

    @SerializedName("club")
    public Club club;

    @SerializedName("firstname")
    public String firstname;

    @SerializedName("goals")
    public int goals;

    @SerializedName("lastname")
    public String lastname;

    /**
     * The JSON key name maps to mName, which getName and setName read and write; it is stored
     * apart from firstname and lastname.
     */
    @SerializedName("name")
    public String mName;

    @SerializedName("rank")
    public int rank;


    public Club getClub() {return club;}
    public String getFirstname() {return firstname;}
    public int getGoals() {return goals;}
    public String getLastname() {return lastname;}
    public String getName() {return mName;}
    public int getRank() {return rank;}



    public void setClub(Club club) {
        this.club = club;
    }
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }
    public void setGoals(int goals) {
        this.goals = goals;
    }
    public void setLastname(String lastname) {
        this.lastname = lastname;
    }
    public void setName(String name) {
        this.mName = name;
    }
    public void setRank(int rank) {
        this.rank = rank;
    }

}
