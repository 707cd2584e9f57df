/*
 * Holds the match center's current selection: match, season, tab, match day and round. It is a
 * plain mutable holder with one getter and one setter per value and no checks, so whatever a
 * caller sets is returned unchanged.
 */
package de.rallalor.core.utils.stores;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Season;

/**
 * Holds the selected match, season, tab, match day and round of the match center.
 */
public class MatchCenterStore {

    private Match mMatch;

    /**
     * Starts at -1 until setSelectedTab is called, while matchDay and round start at 0 and match
     * and season at null.
     */
    private int selectedTab = -1;

    private Season season;

    private int matchDay;

    private int round;

    public Match getMatch() {
        return mMatch;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public Season getSeason() {
        return season;
    }

    public int getMatchDay() {
        return matchDay;
    }

    public int getRound() {
        return round;
    }

    public void setMatch(Match match) {
        mMatch = match;
    }

    public void setSelectedTab(int matchCenterTab) {
        this.selectedTab = matchCenterTab;
    }

    public void setSeason(Season season) {
        this.season = season;
    }

    public void setMatchDay(int matchDay) {
        this.matchDay = matchDay;
    }

    public void setRound(int round) {
        this.round = round;
    }
}
