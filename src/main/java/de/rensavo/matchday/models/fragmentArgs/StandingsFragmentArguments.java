/*
 * Builds a standings fragment tied to one match.
 */
package de.rensavo.matchday.models.fragmentArgs;

import de.rensavo.matchday.fragments.poehlerei.StandingsFragment;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.common.IcicleFragmentArguments;

import icepick.State;

public class StandingsFragmentArguments extends IcicleFragmentArguments {
    @State
    public Match match;

    /**
     * Stores the match on a new holder and passes it to withArguments together with a fresh
     * StandingsFragment, which is returned.
     */
    public static StandingsFragment newInstance(Match match) {
        StandingsFragmentArguments args = new StandingsFragmentArguments();
        args.match = match;
        StandingsFragment fragment = new StandingsFragment();
        args.withArguments(fragment);
        return fragment;
    }
}
