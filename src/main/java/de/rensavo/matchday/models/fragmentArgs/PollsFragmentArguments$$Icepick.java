/*
 * Stores the match of a PollsFragmentArguments in a Bundle by serialization and reads it back with
 * a cast to Match.
 */
package de.rensavo.matchday.models.fragmentArgs;

import android.os.Bundle;

import de.rallalor.core.api.models.network.Match;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PollsFragmentArguments$$Icepick<T extends de.rensavo.matchday.models.fragmentArgs.PollsFragmentArguments>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper(
            "de.rensavo.matchday.models.fragmentArgs.PollsFragmentArguments$$Icepick.", BUNDLERS);

    @Override public void restore(T target, Bundle state) {
    // Nothing is read from a null bundle; a missing key leaves match null after restore.
    if (state == null) {
        return;
    }
    target.match = (Match)H.getSerializable(state, "match");
    super.restore(target, state);
  }

    @Override public void save(T target, Bundle state) {
    // Parent state is saved before match.
    super.save(target, state);
    H.putSerializable(state, "match", target.match);
  }
}
