/*
 * Stores the match and gallery category of a GalleryFragmentArguments in a Bundle and reads them
 * back; the match goes through serialization and the category as a plain string.
 */
package de.rensavo.matchday.models.fragmentArgs;

import android.os.Bundle;

import de.rallalor.core.api.models.network.Match;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class GalleryFragmentArguments$$Icepick<T extends de.rensavo.matchday.models.fragmentArgs.GalleryFragmentArguments>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper(
            "de.rensavo.matchday.models.fragmentArgs.GalleryFragmentArguments$$Icepick.",
            BUNDLERS);

    @Override public void restore(T target, Bundle state) {
    // Returns at once on a null bundle, so neither field is overwritten.
    if (state == null) {
        return;
    }
    target.match = (Match)H.getSerializable(state, "match");
    target.galleryCategory = (String)H.getString(state, "galleryCategory");
    super.restore(target, state);
  }

    @Override public void save(T target, Bundle state) {
    // Parent state is saved before the two fields, the reverse of restore, which reads them before
    // calling the parent.
    super.save(target, state);
    H.putSerializable(state, "match", target.match);
    H.putString(state, "galleryCategory", target.galleryCategory);
  }
}
