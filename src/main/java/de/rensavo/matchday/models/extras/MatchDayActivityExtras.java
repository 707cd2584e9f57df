/*
 * Carries one Match, saved and restored through its @State field.
 */
package de.rensavo.matchday.models.extras;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.common.IcicleIntentExtras;

import icepick.State;

public class MatchDayActivityExtras extends IcicleIntentExtras {
    @State
    public Match match;
}
