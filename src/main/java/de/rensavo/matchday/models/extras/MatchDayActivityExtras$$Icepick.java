/*
 * Saves and restores MatchDayActivityExtras' single Match as a Serializable Bundle entry; restore
 * does nothing on a null Bundle and otherwise reads the match before super handles parent state,
 * while save writes parent state first.
 */
package de.rensavo.matchday.models.extras;

import android.os.Bundle;

import de.rallalor.core.api.models.network.Match;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MatchDayActivityExtras$$Icepick<T extends MatchDayActivityExtras>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * The prefix namespaces the match key within the Bundle.
     */
    private static final Injector.Helper helper =
            new Injector.Helper("de.rensavo.matchday.models.extras.MatchDayActivityExtras$$Icepick.",
                    BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        if (state == null) return;
        target.match = (Match) helper.getSerializable(state, "match");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putSerializable(state, "match", target.match);
    }
}
