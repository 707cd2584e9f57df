/*
 * Puts the url of a WebFragmentArguments into a Bundle as a string and reads it back, under this
 * class's prefix plus "url".
 */
package de.rensavo.matchday.models.fragmentArgs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class WebFragmentArguments$$Icepick<T extends de.rensavo.matchday.models.fragmentArgs.WebFragmentArguments>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper(
            "de.rensavo.matchday.models.fragmentArgs.WebFragmentArguments$$Icepick.",
            BUNDLERS);

    @Override public void restore(T target, Bundle state) {
    // A null bundle leaves url untouched; a missing key gives null.
    if (state == null) {
        return;
    }
    target.url = (String)H.getString(state, "url");
    super.restore(target, state);
  }

    @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // Parent state is written before url.
    H.putString(state, "url", target.url);
  }
}
