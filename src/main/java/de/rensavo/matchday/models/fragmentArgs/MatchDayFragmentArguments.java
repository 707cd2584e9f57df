/*
 * Holds the match and view style for a match day fragment as saved fields, with no factory of its
 * own.
 */
package de.rensavo.matchday.models.fragmentArgs;

import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.common.IcicleFragmentArguments;

import icepick.State;

public class MatchDayFragmentArguments extends IcicleFragmentArguments {
    @State
    public Match match;
    @State
    public ViewStyle viewStyle;
}
