/*
 * Writes the match of a MatchDayCarouselFragmentArguments into a Bundle and reads it back, keyed
 * under this class's prefix.
 */
package de.rensavo.matchday.models.fragmentArgs;

import android.os.Bundle;

import de.rallalor.core.api.models.network.Match;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MatchDayCarouselFragmentArguments$$Icepick<T extends de.rensavo.matchday.models.fragmentArgs.MatchDayCarouselFragmentArguments>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper(
            "de.rensavo.matchday.models.fragmentArgs.MatchDayCarouselFragmentArguments$$Icepick.",
            BUNDLERS);

    @Override public void restore(T target, Bundle state) {
    // A null bundle leaves match unchanged; otherwise match is replaced, with null if the key is
    // absent.
    if (state == null) {
        return;
    }
    target.match = (Match)H.getSerializable(state, "match");
    super.restore(target, state);
  }

    @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // The Match is stored by Java serialization, after the parent's state.
    H.putSerializable(state, "match", target.match);
  }
}
