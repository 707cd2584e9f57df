/*
 * Moves the match, connected flag and view style of an ActivityStreamFragmentArguments into a
 * Bundle and back under matching keys; save writes the parent's state first, and restore reads it
 * last.
 */
package de.rensavo.matchday.models.fragmentArgs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivityStreamFragmentArguments$$Icepick<T extends de.rensavo.matchday.models.fragmentArgs.ActivityStreamFragmentArguments>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    /**
     * Each key is joined to this prefix, so "match" is stored as the prefix followed by "match".
     */
    private static final Injector.Helper H = new Injector.Helper(
            "de.rensavo.matchday.models.fragmentArgs.ActivityStreamFragmentArguments$$Icepick.", BUNDLERS);

    @Override public void restore(T target, Bundle state) {
    // A null bundle leaves all three fields as they were.
    if (state == null) {
        return;
    }
    target.match = (de.rallalor.core.api.models.network.Match)H.getSerializable(state, "match");
    target.connected = (java.lang.Boolean)H.getBoxedBoolean(state, "connected");
    target.viewStyle = (de.rensavo.bvbandroid.bvb.enums.ViewStyle)H.getSerializable(state, "viewStyle");
    super.restore(target, state);
  }

    @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "match", target.match);
    H.putBoxedBoolean(state, "connected", target.connected);
    H.putSerializable(state, "viewStyle", target.viewStyle);
  }
}
