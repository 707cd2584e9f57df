/*
 * Saves the match field of a LiveStatsFragmentArguments into a Bundle by serialization and
 * restores it with a cast back to Match.
 */
package de.rensavo.matchday.models.fragmentArgs;

import android.os.Bundle;

import de.rallalor.core.api.models.network.Match;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class LiveStatsFragmentArguments$$Icepick<T extends de.rensavo.matchday.models.fragmentArgs.LiveStatsFragmentArguments>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper(
            "de.rensavo.matchday.models.fragmentArgs.LiveStatsFragmentArguments$$Icepick.",
            BUNDLERS);

    @Override public void restore(T target, Bundle state) {
    // Skips restore for a null bundle; a bundle lacking the prefixed match key sets match to null.
    if (state == null) {
        return;
    }
    target.match = (Match)H.getSerializable(state, "match");
    super.restore(target, state);
  }

    @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // Parent state is written first.
    H.putSerializable(state, "match", target.match);
  }
}
