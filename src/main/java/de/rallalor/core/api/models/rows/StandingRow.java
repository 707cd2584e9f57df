/*
 * Declares no methods; the standing header, item and footer row classes implement it.
 */
package de.rallalor.core.api.models.rows;

public interface StandingRow {
}
