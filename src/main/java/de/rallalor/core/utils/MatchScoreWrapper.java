/*
 * Mutable home and away score pair; getMatchScore leaves both null when no score is known.
 */
package de.rallalor.core.utils;

public class MatchScoreWrapper {

    public Integer homeScore;
    public Integer awayScore;

    public MatchScoreWrapper(Integer homeScore, Integer awayScore) {
        this.homeScore = homeScore;
        this.awayScore = awayScore;
    }
}
