/*
 * Declares no methods; the match-day header, item and footer row classes implement it.
 */
package de.rallalor.core.api.models.rows;

public interface MatchDayRow {
}
