/*
 * Saves and restores the single image field of a GalleryDetailsFragmentArguments in a Bundle,
 * keyed under this class's prefix plus "image".
 */
package de.rensavo.matchday.models.fragmentArgs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class GalleryDetailsFragmentArguments$$Icepick<T extends de.rensavo.matchday.models.fragmentArgs.GalleryDetailsFragmentArguments>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper(
            "de.rensavo.matchday.models.fragmentArgs.GalleryDetailsFragmentArguments$$Icepick.",
            BUNDLERS);

    @Override public void restore(T target, Bundle state) {
    // A null bundle keeps the current image; a bundle without the key yields null, and a value
    // that is not a GalleryImage fails the cast.
    if (state == null) {
        return;
    }
    target.image =
            (de.rallalor.core.api.models.network.matchday.GalleryImage) H.getSerializable(state,
                    "image");
    super.restore(target, state);
  }

    @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "image", target.image);
  }
}
