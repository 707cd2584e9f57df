/*
 * Holds the current live match and broadcasts live-state changes through one shared instance to
 * listeners that are held weakly. updateLiveState stores the match and then calls each listener
 * that has not been garbage-collected. Listeners that have been collected are dropped during that
 * same pass. isLive and getLiveMatch only read the stored match.
 */
package de.rensavo.bvbandroid.bvb.utils;

import androidx.annotation.Nullable;

import de.rallalor.core.api.models.network.Match;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MatchDayIsLiveStateChangeUtil implements IMatchDayIsLiveStateChangeUtil {

    private static IMatchDayIsLiveStateChangeUtil instance;
    /**
     * Weak references let registered listeners be collected without unregistering. Two is only the
     * initial capacity.
     */
    private final List<WeakReference<OnMatchDayInformationChangeListener>> listeners = new ArrayList<>(2);

    @Nullable
    private Match match = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static IMatchDayIsLiveStateChangeUtil getInstance() {
        if (instance == null) {
            instance = new MatchDayIsLiveStateChangeUtil();
            return instance;
        }
        return instance;
    }

    private synchronized void notifyListeners(boolean isLive) {
        // Iterate backwards so that collected listeners can be removed in place
        for (int i = listeners.size() - 1; i >= 0; i--) {
            OnMatchDayInformationChangeListener listener = listeners.get(i).get();
            if (listener == null) {
                listeners.remove(i);
            } else {
                listener.onLiveStateChanged(isLive);
            }
        }
    }

    @Override
    public void updateLiveState(boolean isLive, Match match) {
        this.match = match;
        notifyListeners(isLive);
    }

    /**
     * A listener already registered is not added again.
     */
    @Override
    public synchronized void addListener(OnMatchDayInformationChangeListener listener) {
        for (WeakReference<OnMatchDayInformationChangeListener> reference : listeners) {
            // Listeners are compared by identity. A reference whose listener has been collected
            // never equals a live listener.
            if (reference.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    @Override
    public boolean isLive() {
        // Depends only on the stored match, so the flag passed to updateLiveState has no effect on
        // it.
        return match != null;
    }

    @Override
    public Match getLiveMatch() {
        return match;
    }
}
