/*
 * Filters and interprets a match's live-ticker events. filterTickerEvents keeps club-specific
 * comments, lineup-complete events and substitutions, and removeComments drops plain comments.
 * getMatchScore reads the score from a goal event once a match-start event exists. The remaining
 * methods sort single events into comment/timetable, highlight and home-team groups, and every
 * list is scanned in the order the caller gives.
 */
package de.rallalor.core.utils;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.MatchLiveTickerEvent;
import de.rallalor.core.api.models.network.Team;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MatchLiveTickerEventUtils {


    /**
     * An event is kept if shouldShowComment accepts it for the club or it is LINEUP_COMPLETE.
     * Substitutions are kept unconditionally and get their club id overwritten with the commenting
     * club id, which changes the caller's event objects. shouldShowComment never accepts
     * SUBSTITUTION, so no event is added twice.
     */
    public static List<MatchLiveTickerEvent> filterTickerEvents(List<MatchLiveTickerEvent> events, Locale currentLocale, int clubId) {
        List<MatchLiveTickerEvent> result = new ArrayList<>();
        for (MatchLiveTickerEvent event : events) {
            if (shouldShowComment(event, currentLocale, clubId) || event.getEventType() == MatchLiveTickerEvent.MatchLiveTickerEventType.LINEUP_COMPLETE) {
                result.add(event);
            }
            if (event.getEventType() == MatchLiveTickerEvent.MatchLiveTickerEventType.SUBSTITUTION) {
                event.setClubId(event.getCommentingClubId());
                result.add(event);
            }
        }
        return result;
    }


    /**
     * Events with a null type are kept, since COMMENT.equals(null) is false.
     */
    public static List<MatchLiveTickerEvent> removeComments(List<MatchLiveTickerEvent> events) {
        List<MatchLiveTickerEvent> result = new ArrayList<>();
        for (MatchLiveTickerEvent event : events) {
            if (!MatchLiveTickerEvent.MatchLiveTickerEventType.COMMENT.equals(event.getEventType())) {
                result.add(event);
            }
        }
        return result;
    }

    public static MatchScoreWrapper getMatchScore(Match match, List<MatchLiveTickerEvent> events) {

        // A null or empty list, a null match, or a match without a start event all give null
        // scores, not 0:0.
        if (events == null || events.size() == 0 || match == null) {
            return new MatchScoreWrapper(null, null);
        }

        if (!hasMatchStarted(events)) {
            return new MatchScoreWrapper(null, null);
        }

        // Starts at 0:0, so a started match with no goal events reads 0:0.
        MatchScoreWrapper result = new MatchScoreWrapper(0, 0);
        // Only the first GOAL event in list order is used. Its final score belongs to the scoring
        // side and the opponent score to the other side. For example, an away goal with final
        // score 2 and opponent score 1 gives home 1, away 2, and an event with no team id is
        // treated as away.
        for (MatchLiveTickerEvent event : events) {
            if (event.getEventType() != MatchLiveTickerEvent.MatchLiveTickerEventType.GOAL) {
                continue;
            }
            if (isHomeTeamEvent(match, event)) {
                result.homeScore = event.getFinalScore();
                result.awayScore = event.getOpponentFinalScore();
            } else {
                result.awayScore = event.getFinalScore();
                result.homeScore = event.getOpponentFinalScore();
            }
            break;
        }

        return result;
    }



    /**
     * Null events, null types and every type not listed as true give false.
     */
    public static boolean isCommentOrTimetableEvent(MatchLiveTickerEvent event) {
        if (event == null || event.getEventType() == null) {
            return false;
        }

        switch (event.getEventType()) {
            case COMMENT:
            case TIMETABLE_ACTION_COMMENT:
            case TIMETABLE_ACTION_EVENT:
            case LINEUP_COMPLETE:
                return true;
            case GOAL:
            case SUBSTITUTION:
            case CARD:
            default:
                return false;
        }
    }

    /**
     * True only when the event's team id equals the home team's id; a null event, match, home team
     * or team id gives false.
     */
    public static boolean isHomeTeamEvent(Match match, MatchLiveTickerEvent event) {

        if (event == null || match == null) {
            return false;
        }

        Team homeTeam = match.getHomeTeam();
        if (homeTeam == null) {
            return false;
        }

        if (event.getTeamId() == null) {
            return false;
        }

        return event.getTeamId().equals(homeTeam.id);
    }

    /**
     * Goal, substitution, card, timetable and lineup types count as highlights; COMMENT, a null
     * type and any unlisted type do not.
     */
    public static boolean isHighlightEvent(MatchLiveTickerEvent event) {

        if (event == null || event.getEventType() == null) {
            return false;
        }

        switch (event.getEventType()) {
            case GOAL_COMMENT:
            case GOAL:
            case SUBSTITUTION_COMMENT:
            case SUBSTITUTION:
            case CARD_COMMENT:
            case CARD:
            case TIMETABLE_ACTION_COMMENT:
            case TIMETABLE_ACTION_EVENT:
            case LINEUP_COMPLETE:
                return true;
            case COMMENT:
            default:
                return false;
        }
    }

    /**
     * The commenting club id must equal the given club id. Both locale branches accept the same
     * four comment types, so the locale does not change the result.
     */
    private static boolean shouldShowComment(MatchLiveTickerEvent event, Locale currentLocale, int clubId) {
        if ((event == null) || event.getEventType() == null || event.getCommentingClubId() != clubId) {
            return false;
        }

        if (currentLocale.equals(Locale.GERMANY)) {
            switch (event.getEventType()) {
                case GOAL_COMMENT:
                case CARD_COMMENT:
                case COMMENT:
                case TIMETABLE_ACTION_COMMENT:
                    return true;
                default:
                    return false;
            }
        } else {
            switch (event.getEventType()) {
                case GOAL_COMMENT:
                case CARD_COMMENT:
                case COMMENT:
                case TIMETABLE_ACTION_COMMENT:
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Returns true once any TIMETABLE_ACTION_EVENT with sub-type MATCH_START appears anywhere in
     * the list.
     */
    private static boolean hasMatchStarted(List<MatchLiveTickerEvent> events) {

        for (MatchLiveTickerEvent event : events) {
            if (event.getEventType() == MatchLiveTickerEvent.MatchLiveTickerEventType.TIMETABLE_ACTION_EVENT
                    && event.getSubEventType() == MatchLiveTickerEvent.MatchLiveTickerSubEventType.MATCH_START) {
                return true;
            }
        }
        return false;
    }
}
