/*
 * Creates a polls fragment for a given match.
 */
package de.rensavo.matchday.models.fragmentArgs;

import de.rensavo.matchday.fragments.poehlerei.PollsFragment;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.common.IcicleFragmentArguments;

import icepick.State;

public class PollsFragmentArguments extends IcicleFragmentArguments {

    @State
    public Match match;

    /**
     * The given match is stored in the match field, then the holder is attached with withArguments
     * to a new PollsFragment.
     */
    public static PollsFragment newInstance(Match nextMatch) {
        PollsFragmentArguments args = new PollsFragmentArguments();
        args.match = nextMatch;
        PollsFragment fragment = new PollsFragment();
        args.withArguments(fragment);
        return fragment;
    }
}
