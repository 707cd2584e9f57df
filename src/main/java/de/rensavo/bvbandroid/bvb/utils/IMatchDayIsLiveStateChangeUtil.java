/*
 * Contract for an object that holds whether a match is live and which match that is, and that
 * tells registered listeners when the live state changes.
 */
package de.rensavo.bvbandroid.bvb.utils;

import de.rallalor.core.api.models.network.Match;

public interface IMatchDayIsLiveStateChangeUtil {

    boolean isLive();

    Match getLiveMatch();

    void updateLiveState(boolean isLive, Match match);

    void addListener(OnMatchDayInformationChangeListener listener);

    interface OnMatchDayInformationChangeListener {

        void onLiveStateChanged(boolean isAnyMatchOngoing);

    }

}
