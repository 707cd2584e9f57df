/*
 * Carries the match, team and view style for a formation fragment: newInstance packs them for a
 * new fragment, and fromFragment reads them back out of an existing fragment's arguments.
 */
package de.rensavo.matchday.models.fragmentArgs;

import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.matchday.fragments.poehlerei.FormationFragment;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.common.IcicleFragmentArguments;

import icepick.Icepick;
import icepick.State;

public class FormationFragmentArguments extends IcicleFragmentArguments {

    @State
    public Match match;
    @State
    public Team team;
    @State
    public ViewStyle viewStyle;

    /**
     * Icepick.restoreInstanceState finds the matching injector and calls its restore; with no
     * arguments bundle, all three fields stay null.
     */
    public static FormationFragmentArguments fromFragment(FormationFragment fragment) {
        FormationFragmentArguments args = new FormationFragmentArguments();
        Icepick.restoreInstanceState(args, fragment.getArguments());
        return args;
    }

    public static FormationFragment newInstance(Match match, Team team1, ViewStyle viewStyle) {
        FormationFragmentArguments args = new FormationFragmentArguments();
        args.match = match;
        args.team = team1;
        args.viewStyle = viewStyle;
        FormationFragment fragment = new FormationFragment();
        args.withArguments(fragment);
        return fragment;
    }
}
