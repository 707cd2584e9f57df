/*
 * A StandingRow holding one Team through a public field.
 */
package de.rallalor.core.api.models.rows;

import de.rallalor.core.api.models.network.Team;

public class StandingItemRow implements StandingRow {

    public Team team;

}
