/*
 * Gson model of a match: competition context, site, start time with its quality, live flag, event
 * status and the teams taking part. Home and away teams are found by each Team's alignment and
 * only when exactly two teams are present; updateScore uses that lookup to write halftime or final
 * scores into both teams' Score objects. Equality and hashing use the id alone, so two instances
 * with the same id are equal whatever their other fields hold.
 */
package de.rallalor.core.api.models.network;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.utils.MatchUtils;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Match implements Serializable {

    // Tells whether start_date_time is firm or provisional; isAssumed reads it.
    public enum TimeQuality implements Serializable {
        @SerializedName("definite")
        DEFINITE,
        @SerializedName("assumed")
        ASSUMED,
    }

    // Gson maps the JSON strings by SerializedName, so "mid-event" becomes CURRENTLY_LIVE; a
    // string not listed leaves eventStatus null.
    public enum EventStatus implements Serializable {
        @SerializedName("pre-event")
        UPCOMING_MATCH,
        @SerializedName("mid-event")
        CURRENTLY_LIVE,
        @SerializedName("post-event")
        PAST_MATCH,
        @SerializedName("postponed")
        POSTPONED_MATCH,
        @SerializedName("rescheduled")
        RESCHEDULED_MATCH,
        @SerializedName("delayed")
        DELAYED_MATCH,
    }

    @SerializedName("id")
    public int id;

    @SerializedName("division")
    public Division division;

    @SerializedName("group")
    public Group group;

    @SerializedName("live")
    public boolean live;

    @SerializedName("event_status")
    public EventStatus eventStatus;

    @SerializedName("round")
    public Round round;

    @SerializedName("season")
    public Season season;

    @SerializedName("site")
    public Site site;

    @SerializedName("start_date_time")
    public DateTime startDateTime;

    @SerializedName("start_date_time_quality")
    public TimeQuality timeQuality;

    @SerializedName("teams")
    public List<Team> teams;

    @SerializedName("tournament")
    public Tournament tournament;

    @SerializedName("video_id")
    public Long videoId;

    public Match() {
        // NOP
    }

    // Needs teams to be non-null and returns null unless it holds exactly two teams. The first
    // team is returned when its alignment matches; otherwise the second is returned as the other
    // side without its own alignment being checked.
    @Nullable
    private Team getTeamWithAlignment(Team.Alignment alignment) {
        if (teams.size() != 2) {
            //We expect two teams for a match.
            return null;
        }
        Team resultTeam = teams.get(0);
        if (resultTeam.alignment != alignment) {
            //The second team has to be the result team.
            resultTeam = teams.get(1);
        }
        return resultTeam;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if(!(obj instanceof Match)) {
            return false;
        }

        return ((Match)obj).id == id;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which compares only id, so matches work as keys in hash-based
        // collections.
        return id;
    }

    @Nullable
    public Team getAwayTeam() {
        return getTeamWithAlignment(Team.Alignment.AWAY);
    }

    public Division getDivision() {
        return division;
    }

    public EventStatus getEventStatus() {
        return eventStatus;
    }

    public Group getGroup() {
        return group;
    }

    @Nullable
    public Team getHomeTeam() {
        return getTeamWithAlignment(Team.Alignment.HOME);
    }

    public int getId() {
        return id;
    }

    public Round getRound() {
        return round;
    }

    public Season getSeason() {
        return season;
    }

    public Site getSite() {
        return site;
    }

    public DateTime getStartDateTime() {
        return startDateTime;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public Tournament getTournament() {
        return tournament;
    }

    // True only when both teams report a complete lineup and the status is anything but
    // PAST_MATCH; an UPCOMING_MATCH with both lineups complete counts as in progress, and a null
    // status gives false.
    public boolean inProgress() {
        Team homeTeam = MatchUtils.getTeam(this, Team.Alignment.HOME);
        Team awayTeam = MatchUtils.getTeam(this, Team.Alignment.AWAY);

        boolean bothTeamsCompleteLineup = homeTeam.lineupComplete && awayTeam.lineupComplete;

        return bothTeamsCompleteLineup
                && (eventStatus == EventStatus.UPCOMING_MATCH
                || eventStatus == EventStatus.CURRENTLY_LIVE
                || eventStatus == EventStatus.POSTPONED_MATCH
                || eventStatus == EventStatus.RESCHEDULED_MATCH
                || eventStatus == EventStatus.DELAYED_MATCH);
    }

    // A provisional start time counts as assumed only until the match is over.
    public boolean isAssumed() {
        return timeQuality == TimeQuality.ASSUMED && eventStatus != EventStatus.PAST_MATCH;
    }

    public boolean isLive() {
        return live;
    }

    public void setTournament(Tournament tournament) {
        this.tournament = tournament;
    }

    @Override
    public String toString() {
        return "id: " + id + " - startDateTime: " + startDateTime + " - eventStatus: " + eventStatus;
    }

    // Does nothing unless both teams exist and each already has a Score; isFinal then chooses
    // which score pair is written. For example updateScore(2, 1, false) sets halftime 2 for home
    // and 1 for away.
    public void updateScore(Integer homeScore, Integer awayScore, boolean isFinal) {
        Score homeScoreObject = null;
        Score awayScoreObject = null;

        Team homeTeam = getHomeTeam();
        Team awayTeam = getAwayTeam();

        if (homeTeam != null) {
            homeScoreObject = getHomeTeam().getScore();
        }
        if (awayTeam != null) {
            awayScoreObject = getAwayTeam().getScore();
        }

        // Bailing out when either side is missing keeps one team from being updated while the
        // other is not.
        if (homeScoreObject == null || awayScoreObject == null) {
            return;
        }

        if (isFinal) {
            homeScoreObject.setFinalScore(homeScore);
            awayScoreObject.setFinalScore(awayScore);
        } else {
            homeScoreObject.setHalftimeScore(homeScore);
            awayScoreObject.setHalftimeScore(awayScore);
        }
    }
}
