/*
 * Moves GalleryDetailsActivityExtras' image list, position and audience between the object and a
 * Bundle; the list and the enum go in as Serializable values and the position as a boxed int.
 */
package de.rensavo.matchday.models.extras;

import android.os.Bundle;

import de.rensavo.matchday.models.preferences.UserPreferences;

import icepick.Bundler;
import icepick.Injector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GalleryDetailsActivityExtras$$Icepick<T extends GalleryDetailsActivityExtras>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper helper =
            new Injector.Helper("de.rensavo.matchday.models.extras.GalleryDetailsActivityExtras$$Icepick.",
                    BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        if (state == null) return;
        // Raw cast from the Serializable read back; the list round-trips only if every
        // GalleryImage in it is serializable.
        target.galleryImages = (ArrayList) helper.getSerializable(state, "galleryImages");
        // Read as a boxed int to match the Integer field, which can hold null when no position was
        // set.
        target.currentPosition = helper.getBoxedInt(state, "currentPosition");
        target.audience = (UserPreferences.Audience) helper.getSerializable(state, "audience");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putSerializable(state, "galleryImages", target.galleryImages);
        helper.putBoxedInt(state, "currentPosition", target.currentPosition);
        helper.putSerializable(state, "audience", target.audience);
    }
}
