/*
 * Creates a live stats fragment carrying the match it should show.
 */
package de.rensavo.matchday.models.fragmentArgs;

import de.rensavo.matchday.fragments.poehlerei.LiveStatsFragment;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.common.IcicleFragmentArguments;

import icepick.State;

public class LiveStatsFragmentArguments extends IcicleFragmentArguments {

    @State
    public Match match;

    /**
     * The match is set on a new holder, which withArguments then attaches to a newly constructed
     * LiveStatsFragment.
     */
    public static LiveStatsFragment newInstance(Match match) {
        LiveStatsFragmentArguments args = new LiveStatsFragmentArguments();
        args.match = match;
        LiveStatsFragment fragment = new LiveStatsFragment();
        args.withArguments(fragment);
        return fragment;
    }
}
