/*
 * Writes the match of a ServiceFragmentArguments into a Bundle with putSerializable and restores
 * it with a cast to Match, under this class's prefix.
 */
package de.rensavo.matchday.models.fragmentArgs;

import android.os.Bundle;

import de.rallalor.core.api.models.network.Match;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ServiceFragmentArguments$$Icepick<T extends de.rensavo.matchday.models.fragmentArgs.ServiceFragmentArguments>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper(
            "de.rensavo.matchday.models.fragmentArgs.ServiceFragmentArguments$$Icepick.",
            BUNDLERS);

    @Override public void restore(T target, Bundle state) {
    // A null bundle returns early; a bundle without the key sets match to null, and a value of
    // another type fails the cast.
    if (state == null) {
        return;
    }
    target.match = (Match)H.getSerializable(state, "match");
    super.restore(target, state);
  }

    @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "match", target.match);
  }
}
