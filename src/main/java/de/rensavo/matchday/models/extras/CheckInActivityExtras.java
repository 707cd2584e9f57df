/*
 * Holds a Match and two flags, both true unless restored otherwise, persisted through the @State
 * fields.
 */
package de.rensavo.matchday.models.extras;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.common.IcicleIntentExtras;

import icepick.State;

public class CheckInActivityExtras extends IcicleIntentExtras {
    @State
    public Match match;
    @State
    public boolean handleIgnore = true;
    @State
    public boolean isClosable = true;
}
