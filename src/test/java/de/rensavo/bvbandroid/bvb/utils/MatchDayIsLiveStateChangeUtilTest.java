/*
 * Uses the process-wide MatchDayIsLiveStateChangeUtil, which getInstance must return as the same
 * object every time. The same listener added twice has to hear each updateLiveState call once.
 * isLive and getLiveMatch have to report the latest flag and match.
 */
package de.rensavo.bvbandroid.bvb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.rallalor.core.api.models.network.Match;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The process-wide live state that the live check updates and the main screen listens to. */
public class MatchDayIsLiveStateChangeUtilTest {

    @Test
    public void registeredListenersHearEachUpdateOnce() {
        IMatchDayIsLiveStateChangeUtil util = MatchDayIsLiveStateChangeUtil.getInstance();
        assertSame(util, MatchDayIsLiveStateChangeUtil.getInstance());
        List<Boolean> heard = new ArrayList<>();
        // The method reference is created once, so both addListener calls pass the very same
        // object.
        IMatchDayIsLiveStateChangeUtil.OnMatchDayInformationChangeListener listener = heard::add;
        util.addListener(listener);
        util.addListener(listener);

        Match match = new Match();
        util.updateLiveState(true, match);
        assertTrue(util.isLive());
        // The match is stored by reference, not as a copy.
        assertSame(match, util.getLiveMatch());

        util.updateLiveState(false, null);
        assertFalse(util.isLive());
        // Two updates give exactly [true, false], so the second registration added no second call.
        assertEquals(Arrays.asList(true, false), heard);
    }
}
