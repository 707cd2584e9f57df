/*
 * Wraps one match and its index as a MatchDayRow; hasResult delegates to MatchUtils.
 */
package de.rallalor.core.api.models.rows;

import androidx.annotation.NonNull;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.utils.MatchUtils;

public class MatchDayItemRow implements MatchDayRow, Comparable<Match> {

    public Match match;
    public int index;

    public MatchDayItemRow(Match match, int index) {
        this.match = match;
        this.index = index;
    }

    @Override
    public int compareTo(@NonNull Match o) {
        // Compares against a Match, not another row, by start date-time; a null start time on this
        // row's match throws NullPointerException.
        return this.match.startDateTime.compareTo(o.startDateTime);
    }

    public boolean hasResult() {
        return MatchUtils.hasResult(match);
    }

}
