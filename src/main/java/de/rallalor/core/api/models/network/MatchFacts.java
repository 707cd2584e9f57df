/*
 * Gson model of the facts shown for one match: its ids, tournament and division labels, round
 * name, start time, teams, live state, period, break flag, video id, and the lists of cards and
 * substitutions. Fields are public and the class has no logic, so callers read them directly.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.network.formation.Card;
import de.rallalor.core.api.models.network.formation.Substitution;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MatchFacts implements Serializable {

    @SerializedName("match_id")
    public int matchId;

    @SerializedName("tournament_id")
    public int tournamentId;

    @SerializedName("tournament_handle")
    public String tournamentHandle;

    @SerializedName("tournament_name")
    public String tournamentName;

    @SerializedName("division_name")
    public String divisionName;

    @SerializedName("start_date_time")
    public DateTime startDateTime;

    @SerializedName("teams")
    public List<Team> teams;

    @SerializedName("live")
    public boolean live;

    // period and inBreak are boxed so they stay null when the JSON omits them, unlike the
    // primitive live, which falls back to false.
    @SerializedName("period")
    public Integer period;

    @SerializedName("in_break")
    public Boolean inBreak;

    @SerializedName("video_id")
    public String videoId;

    @SerializedName("cards")
    public List<Card> cards;

    @SerializedName("substitutions")
    public List<Substitution> substitutions;

    @SerializedName("round_name")
    public String roundName;

    public MatchFacts() {
        // NOP
    }
}
