/*
 * A StandingRow carrying only the Group it heads, set through its public field.
 */
package de.rallalor.core.api.models.rows;

import de.rallalor.core.api.models.network.Group;

public class StandingHeaderRow implements StandingRow {

    public Group group;

}
