/*
 * Saves and restores WebActivityExtras' url, title and showNavBar as plain String and boolean
 * Bundle entries, with keys namespaced by the helper prefix; restore ignores a null Bundle.
 */
package de.rensavo.matchday.models.extras;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class WebActivityExtras$$Icepick<T extends WebActivityExtras> extends
        Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper helper
            = new Injector.Helper("de.rensavo.matchday.models.extras.WebActivityExtras$$Icepick.",
            BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // Returning here keeps the current field values, so showNavBar stays false unless a saved
        // value is read.
        if (state == null) return;
        target.url = helper.getString(state, "url");
        target.title = helper.getString(state, "title");
        target.showNavBar = helper.getBoolean(state, "showNavBar");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putString(state, "url", target.url);
        helper.putString(state, "title", target.title);
        helper.putBoolean(state, "showNavBar", target.showNavBar);
    }
}
