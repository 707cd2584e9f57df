/*
 * Holds only the match for a service fragment, as a saved field.
 */
package de.rensavo.matchday.models.fragmentArgs;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.common.IcicleFragmentArguments;

import icepick.State;

public class ServiceFragmentArguments extends IcicleFragmentArguments {
    @State
    public Match match;
}
