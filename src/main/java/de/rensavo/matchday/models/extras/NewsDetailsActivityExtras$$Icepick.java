/*
 * Saves and restores NewsDetailsActivityExtras' NewsActivityItem as a Serializable Bundle entry
 * under the key item; a null Bundle leaves the target untouched.
 */
package de.rensavo.matchday.models.extras;

import android.os.Bundle;

import de.rallalor.core.api.models.network.matchday.activityItems.NewsActivityItem;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailsActivityExtras$$Icepick<T extends NewsDetailsActivityExtras>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper helper =
            new Injector.Helper("de.rensavo.matchday.models.extras.NewsDetailsActivityExtras$$Icepick.",
                    BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        if (state == null) return;
        target.item = (NewsActivityItem) helper.getSerializable(state, "item");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        // save runs super first, so parent state is written before this entry, and restore
        // reverses that order.
        helper.putSerializable(state, "item", target.item);
    }
}
