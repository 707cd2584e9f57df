/*
 * Builds a match day carousel fragment for one match, passing the scroll listener to the
 * fragment's own factory.
 */
package de.rensavo.matchday.models.fragmentArgs;

import de.rensavo.matchday.fragments.poehlerei.MatchDayCarouselFragment;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.common.IcicleFragmentArguments;
import de.rallalor.core.common.OnFragmentScrolledListener;

import icepick.State;

public class MatchDayCarouselFragmentArguments extends IcicleFragmentArguments {

    @State
    public Match match;

    /**
     * Only the match is a saved field; the listener goes straight to
     * MatchDayCarouselFragment.newInstance, and withArguments is applied to the fragment it
     * returns.
     */
    public static MatchDayCarouselFragment newInstance(Match match, OnFragmentScrolledListener fragmentScrolledListener) {
        MatchDayCarouselFragmentArguments args = new MatchDayCarouselFragmentArguments();
        args.match = match;
        MatchDayCarouselFragment fragment = MatchDayCarouselFragment.newInstance(fragmentScrolledListener);
        args.withArguments(fragment);
        return fragment;
    }
}
