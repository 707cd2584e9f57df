/*
 * Holds the three values an activity stream fragment is started with, and builds that fragment
 * from them.
 */
package de.rensavo.matchday.models.fragmentArgs;

import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.matchday.fragments.poehlerei.ActivityStreamFragment;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.common.IcicleFragmentArguments;
import de.rallalor.core.common.OnFragmentScrolledListener;

import icepick.State;

public class ActivityStreamFragmentArguments extends IcicleFragmentArguments {

    @State
    public Match match;
    @State
    public Boolean connected;
    @State
    public ViewStyle viewStyle;

    public static ActivityStreamFragment newInstance(Match match, Boolean connected, OnFragmentScrolledListener fragmentScrolledListener, ViewStyle viewStyle) {
        ActivityStreamFragmentArguments args = new ActivityStreamFragmentArguments();
        args.match = match;
        args.connected = connected;
        args.viewStyle = viewStyle;
        ActivityStreamFragment fragment = ActivityStreamFragment.newInstance(fragmentScrolledListener);
        args.withArguments(fragment);
        return fragment;
    }
}
