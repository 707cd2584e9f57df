/*
 * A field-less StandingRow, told apart from other standing rows only by its class.
 */
package de.rallalor.core.api.models.rows;

public class StandingFooterRow implements StandingRow {
}
