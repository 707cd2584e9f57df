/*
 * Saves and restores OnBoardingActivityExtras' Match under the key match via Injector.Helper;
 * restore skips a null Bundle, reads the field and then lets super restore parent state.
 */
package de.rensavo.matchday.models.extras;

import android.os.Bundle;

import de.rallalor.core.api.models.network.Match;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class OnBoardingActivityExtras$$Icepick<T extends OnBoardingActivityExtras> extends
        Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper helper =
            new Injector.Helper("de.rensavo.matchday.models.extras.OnBoardingActivityExtras$$Icepick.",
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
        // Writing after super.save mirrors restore, which reads before calling super.restore.
        helper.putSerializable(state, "match", target.match);
    }
}
