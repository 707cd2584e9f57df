/*
 * Carries a list of gallery images, the position to open at and the audience; the position is an
 * Integer, so it may be null when unset.
 */
package de.rensavo.matchday.models.extras;

import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.models.network.matchday.GalleryImage;
import de.rallalor.core.common.IcicleIntentExtras;

import icepick.State;

import java.util.ArrayList;

public class GalleryDetailsActivityExtras extends IcicleIntentExtras {
    @State
    public ArrayList<GalleryImage> galleryImages;
    @State
    public Integer currentPosition;
    @State
    public UserPreferences.Audience audience;
}
