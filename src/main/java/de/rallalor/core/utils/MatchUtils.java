package de.rallalor.core.utils;

import androidx.annotation.Nullable;

import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.SeasonTournament;
import de.rallalor.core.api.models.network.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Match queries relative to the own club, and the classification of tournament ids.
 */
public class MatchUtils {

    /**
     * The last match list the app sorted or searched for its live or match-day match; the source
     * of the no-argument queries.
     */
    private static volatile List<Match> knownMatches;

    @Nullable
    public static Team getTeam(@Nullable Match match, Team.Alignment alignment) {
        if (match == null) {
            return null;
        }
        return alignment == Team.Alignment.HOME ? match.getHomeTeam() : match.getAwayTeam();
    }

    @Nullable
    public static Team findTeam(@Nullable List<Team> teams, Team.Alignment alignment) {
        if (teams != null) {
            for (Team team : teams) {
                if (team.alignment == alignment) {
                    return team;
                }
            }
        }
        return null;
    }

    /**
     * The own club's team of the match, or null.
     */
    @Nullable
    public static Team getTeam(@Nullable Match match) {
        if (match != null && match.teams != null) {
            for (Team team : match.teams) {
                if (team.club != null && ClubUtils.isCurrentClub(team.club)) {
                    return team;
                }
            }
        }
        return null;
    }

    @Nullable
    public static Team getAppTeam(@Nullable Match match) {
        return getTeam(match);
    }

    @Nullable
    public static Team getBvbTeam(@Nullable Match match) {
        return getTeam(match);
    }

    @Nullable
    public static Team getOpponentTeam(@Nullable Match match) {
        Team own = getTeam(match);
        if (match != null && match.teams != null) {
            for (Team team : match.teams) {
                if (team != own) {
                    return team;
                }
            }
        }
        return null;
    }

    public static boolean isLive(@Nullable Match match) {
        return match != null && match.isLive();
    }

    public static boolean isFinished(@Nullable Match match) {
        return match != null && match.eventStatus == Match.EventStatus.PAST_MATCH;
    }

    public static boolean hasStarted(@Nullable Match match) {
        return isLive(match) || isFinished(match)
                || (match != null && match.startDateTime != null && !match.startDateTime.isAfterNow());
    }

    public static boolean isHomeMatch(@Nullable Match match) {
        Team own = getTeam(match);
        return own != null && own.alignment == Team.Alignment.HOME;
    }

    public static boolean isUserClubMatch(@Nullable Match match) {
        return getTeam(match) != null;
    }

    /**
     * True when both teams carry a final score.
     */
    public static boolean hasResult(@Nullable Match match) {
        Team home = getTeam(match, Team.Alignment.HOME);
        Team away = getTeam(match, Team.Alignment.AWAY);
        return home != null && away != null && home.score != null && away.score != null
                && home.score.finalScore != null && away.score.finalScore != null;
    }

    public static boolean hasNoMatchData(@Nullable Match match) {
        return !hasResult(match);
    }

    /**
     * Home matches of the own club are played in its stadium, whose roof covers the stands.
     */
    public static Boolean hasRoofCover(@Nullable Match match) {
        return isHomeMatch(match);
    }

    /* --- Tournament ids --- */

    public static boolean isFriendlyTournament(int tournamentId) {
        return SeasonTournament.isFriendlySeasonTournament(tournamentId);
    }

    public static boolean isCupTournament(int tournamentId) {
        return tournamentId == SeasonTournament.DFB_POKAL;
    }

    public static boolean isInternationalTournament(int tournamentId) {
        return tournamentId == SeasonTournament.CHAMPIONS_LEAGUE || tournamentId == SeasonTournament.EURO_LEAGUE
                || tournamentId == SeasonTournament.EURO_LEAGUE_QUALI || tournamentId == SeasonTournament.CHAMPIONS_LEAGUE_QUALI;
    }

    public static boolean isRelegationTournament(int tournamentId) {
        return tournamentId == SeasonTournament.RELEGATION_BUNDESLIGA || tournamentId == SeasonTournament.RELEGATION_BUNDESLIGA_2;
    }

    /**
     * Tournaments without league match days: friendlies, cups and relegation.
     */
    public static boolean hasNoMatchDays(int tournamentId) {
        return isFriendlyTournament(tournamentId) || isCupTournament(tournamentId) || isRelegationTournament(tournamentId);
    }

    /**
     * Friendlies are shown without the tournament's name.
     */
    public static boolean isSpecialTournament(int tournamentId) {
        return isFriendlyTournament(tournamentId);
    }

    public static boolean isExcludedFromRadio(int tournamentId) {
        return isFriendlyTournament(tournamentId);
    }

    /* --- Lists --- */

    /**
     * Sorts by start time, earliest first; matches without a start time come first.
     */
    public static void sortMatches(@Nullable List<Match> matches) {
        if (matches == null) {
            return;
        }
        Collections.sort(matches, (a, b) -> a.startDateTime == null ? (b.startDateTime == null ? 0 : -1)
                : b.startDateTime == null ? 1 : a.startDateTime.compareTo(b.startDateTime));
        knownMatches = new ArrayList<>(matches);
    }

    @Nullable
    public static Match findLiveMatch(@Nullable List<Match> matches) {
        if (matches != null) {
            knownMatches = new ArrayList<>(matches);
        }
        return live(matches);
    }

    @Nullable
    private static Match live(@Nullable List<Match> matches) {
        if (matches != null) {
            for (Match match : matches) {
                if (isLive(match)) {
                    return match;
                }
            }
        }
        return null;
    }

    /**
     * The live match, else the first that is not finished.
     */
    @Nullable
    public static Match findNextMatch(@Nullable List<Match> matches) {
        Match live = live(matches);
        if (live != null || matches == null) {
            return live;
        }
        for (Match match : matches) {
            if (!isFinished(match)) {
                return match;
            }
        }
        return null;
    }

    /**
     * The live or next match, else the last of the list.
     */
    @Nullable
    public static Match getCurrentMatch(@Nullable List<Match> matches) {
        Match match = findNextMatch(matches);
        return match != null || matches == null || matches.isEmpty() ? match : matches.get(matches.size() - 1);
    }

    @Nullable
    public static Match findCurrentMatch(@Nullable List<Match> matches) {
        return getCurrentMatch(matches);
    }

    public static int getCurrentMatchIndex(@Nullable List<Match> matches) {
        return matches == null ? -1 : matches.indexOf(getCurrentMatch(matches));
    }

    /**
     * Index to focus in a carousel: the current match, or 0.
     */
    public static int getFocusIndex(@Nullable List<Match> matches) {
        return Math.max(0, getCurrentMatchIndex(matches));
    }

    /**
     * Position of the carousel's first match: the same as getFocusIndex.
     */
    public static int getLatestMatchPosition(@Nullable List<Match> matches) {
        return getFocusIndex(matches);
    }

    /**
     * The live match, else the first that started within the previous 25 hours or starts later.
     */
    @Nullable
    public static Match getUpcomingMatch(@Nullable List<Match> matches) {
        Match live = live(matches);
        if (live != null || matches == null) {
            return live;
        }
        for (Match match : matches) {
            if (match.startDateTime != null && (match.startDateTime.isAfterNow() || DateUtils.isWithinPrevious25Hours(match.startDateTime))) {
                return match;
            }
        }
        return null;
    }

    /**
     * The match that opens the match day: the live one, else one starting within the next 24
     * hours.
     */
    @Nullable
    public static Match findMatchDayMatch(@Nullable List<Match> matches) {
        Match live = findLiveMatch(matches);
        if (live != null || matches == null) {
            return live;
        }
        for (Match match : matches) {
            if (match.startDateTime != null && DateUtils.isWithinNext24Hours(match.startDateTime)) {
                return match;
            }
        }
        return null;
    }

    @Nullable
    public static Match getCurrentMatch() {
        List<Match> matches = knownMatches;
        return getCurrentMatch(matches);
    }

    /**
     * The live match, else the last known one that started within the previous 48 hours.
     */
    @Nullable
    public static Match findRecentMatch() {
        List<Match> matches = knownMatches;
        if (matches == null) {
            return null;
        }
        Match recent = null;
        for (Match match : matches) {
            if (isLive(match)) {
                return match;
            }
            if (match.startDateTime != null && DateUtils.isWithinPrevious48Hours(match.startDateTime)) {
                recent = match;
            }
        }
        return recent;
    }
}
