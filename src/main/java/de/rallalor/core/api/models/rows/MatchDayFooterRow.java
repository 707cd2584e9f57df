/*
 * A field-less MatchDayRow, told apart from other rows only by its class.
 */
package de.rallalor.core.api.models.rows;

public class MatchDayFooterRow implements MatchDayRow {
}
