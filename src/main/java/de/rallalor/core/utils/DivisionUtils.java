/*
 * Returns a division's first round, or null when the division or its round list is null or the
 * list is empty.
 */
package de.rallalor.core.utils;

import de.rallalor.core.api.models.network.Division;
import de.rallalor.core.api.models.network.Round;

public class DivisionUtils {

    public static Round getFirstRound(Division division) {
        if (division != null && division.rounds != null && !division.rounds.isEmpty()) {
            return division.rounds.get(0);
        }
        return null;
    }
}
