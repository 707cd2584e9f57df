/*
 * Copies CheckInActivityExtras' match and two flags to and from a Bundle through Injector.Helper;
 * restore reads the fields and then defers to super, while save defers to super and then writes.
 */
package de.rensavo.matchday.models.extras;

import android.os.Bundle;

import de.rallalor.core.api.models.network.Match;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CheckInActivityExtras$$Icepick<T extends CheckInActivityExtras>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * Keys are namespaced by this prefix so they don't clash with other entries in the same
     * Bundle; BUNDLERS is empty, so no custom bundler applies.
     */
    private static final Injector.Helper helper =
            new Injector.Helper("de.rensavo.matchday.models.extras.CheckInActivityExtras$$Icepick.",
                    BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // With no Bundle the fields keep their defaults, so both flags stay true.
        if (state == null) return;
        target.match = (Match) helper.getSerializable(state, "match");
        target.handleIgnore = helper.getBoolean(state, "handleIgnore");
        target.isClosable = helper.getBoolean(state, "isClosable");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putSerializable(state, "match", target.match);
        helper.putBoolean(state, "handleIgnore", target.handleIgnore);
        helper.putBoolean(state, "isClosable", target.isClosable);
    }
}
