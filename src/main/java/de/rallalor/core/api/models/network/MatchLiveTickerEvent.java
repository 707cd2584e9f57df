/*
 * Gson model of one live-ticker entry of a match. The event_type key selects a
 * MatchLiveTickerEventType, while the separate type key carries an optional
 * MatchLiveTickerSubEventType that refines it, such as the card colour or the kind of goal.
 * Alongside them sit the minute, time, title, comment text, club and team ids, and a final score
 * with its opponent counterpart. Every field also has a plain setter, so instances can be built or
 * adjusted in code as well as decoded.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class MatchLiveTickerEvent implements Serializable {

    // Event type sent over the web
    public enum MatchLiveTickerEventType {
        /**
         * Gson maps each JSON string to the constant below it; a string not listed here decodes to
         * null rather than failing.
         */
        @SerializedName("timetable_action_event")
        TIMETABLE_ACTION_EVENT,
        @SerializedName("lineup_complete_event")
        LINEUP_COMPLETE,
        @SerializedName("card_event")
        CARD,
        @SerializedName("goal_event")
        GOAL,
        @SerializedName("substitution_event")
        SUBSTITUTION,
        @SerializedName("comment_event")
        COMMENT,
        @SerializedName("card_comment_event")
        CARD_COMMENT,
        @SerializedName("substitution_comment_event")
        SUBSTITUTION_COMMENT,
        @SerializedName("goal_comment_event")
        GOAL_COMMENT,
        @SerializedName("timetable_action_comment_event")
        TIMETABLE_ACTION_COMMENT,
    }

    // Sub-event type sent over the web
    public enum MatchLiveTickerSubEventType {
        /**
         * One enum covers sub events of every event type, and nothing in the class ties a sub
         * event to its event type, so a CARD event carrying REGULAR_GOAL decodes without
         * complaint; check getEventType before reading this.
         */
        @SerializedName("yellow-card")
        YELLOW_CARD,    // Sub event for card event
        @SerializedName("red-card")
        RED_CARD,   // Sub event for card event
        @SerializedName("yellowred-card")
        YELLOW_RED_CARD,    // Sub event for card event
        @SerializedName("regular")
        REGULAR_GOAL, // Sub event for goal event
        @SerializedName("penalty")
        PENALTY_GOAL, // Sub event for goal event
        @SerializedName("own-goal")
        OWN_GOAL,   // Sub event for goal event
        @SerializedName("period-start")
        MATCH_START, // Sub event for timetable action event
        @SerializedName("event-end")
        EVENT_END,   //Sub event for timetable action event
    }

    // Primitive, so an absent club_id reads as 0 and cannot be told apart from a real 0; the same
    // holds for commenting_club_id, whereas the boxed Integer fields below stay null.
    @SerializedName("club_id")
    private int mClubId;

    @SerializedName("comment")
    private String mComment;

    @SerializedName("commenting_club_id")
    private int mCommentingClubId;

    @SerializedName("event_type")
    private MatchLiveTickerEventType mEventType;

    // Boxed, so null means the JSON carried no final_score.
    @SerializedName("final_score")
    private Integer mFinalScore;

    @SerializedName("id")
    private Integer mId;

    @SerializedName("minutes_elapsed")
    private Integer mMinutesElapsed;

    @SerializedName("opponent_final_score")
    private Integer mOpponentFinalScore;

    // Bound to the JSON key type, not to event_type, which holds the main event.
    @SerializedName("type")
    private MatchLiveTickerSubEventType mSubEventType;

    @SerializedName("team_id")
    private Integer mTeamId;

    @SerializedName("time")
    private java.util.Calendar mTime;

    @SerializedName("title")
    private String mTitle;

    public int getClubId() {
        return mClubId;
    }

    public String getComment() {
        return mComment;
    }

    public int getCommentingClubId() {
        return mCommentingClubId;
    }

    public MatchLiveTickerEventType getEventType() {
        return mEventType;
    }

    public Integer getFinalScore() {
        return mFinalScore;
    }

    public Integer getId() {
        return mId;
    }

    public Integer getMinutesElapsed() {
        return mMinutesElapsed;
    }

    public Integer getOpponentFinalScore() {
        return mOpponentFinalScore;
    }

    public MatchLiveTickerSubEventType getSubEventType() {
        return mSubEventType;
    }

    public Integer getTeamId() {
        return mTeamId;
    }

    public java.util.Calendar getTime() {
        return mTime;
    }

    public String getTitle() {
        return mTitle;
    }

    // Setters store values as given with no checks; setEventType(null), for instance, simply
    // clears the type.
    public void setClubId(int clubId) {
        this.mClubId = clubId;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }

    public void setCommentingClubId(int commentingClubId) {
        this.mCommentingClubId = commentingClubId;
    }

    public void setEventType(MatchLiveTickerEventType eventType) {
        this.mEventType = eventType;
    }

    public void setFinalScore(Integer finalScore) {
        this.mFinalScore = finalScore;
    }

    public void setId(Integer id) {
        this.mId = id;
    }

    public void setMinutesElapsed(Integer minutesElapsed) {
        this.mMinutesElapsed = minutesElapsed;
    }

    public void setOpponentFinalScore(Integer opponentFinalScore) {
        this.mOpponentFinalScore = opponentFinalScore;
    }

    public void setSubEventType(MatchLiveTickerSubEventType subEventType) {
        this.mSubEventType = subEventType;
    }

    public void setTeamId(Integer teamId) {
        this.mTeamId = teamId;
    }

    public void setTime(java.util.Calendar time) {
        this.mTime = time;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
