/*
 * An immutable MatchDayRow whose group, date-time and two round flags are all set once by the
 * constructor. The flags tell whether this header is the first or the last of its round.
 */
package de.rallalor.core.api.models.rows;

import de.rallalor.core.api.models.network.Group;

import org.joda.time.DateTime;

public class MatchDayHeaderRow implements MatchDayRow {

    /** group information about the current header. **/
    public final Group group;
    public final DateTime dateTime;
    public final boolean isFirstOfRound;
    public final boolean isLastOfRound;

    public MatchDayHeaderRow(Group group, DateTime dateTime, boolean isFirstOfRound, boolean isLastOfRound) {
        this.group = group;
        this.dateTime = dateTime;
        this.isFirstOfRound = isFirstOfRound;
        this.isLastOfRound = isLastOfRound;
    }
}
