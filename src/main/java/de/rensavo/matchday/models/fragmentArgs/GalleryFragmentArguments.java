/*
 * Builds a gallery fragment for one match and gallery category, attaching both through
 * withArguments.
 */
package de.rensavo.matchday.models.fragmentArgs;

import de.rensavo.matchday.fragments.poehlerei.GalleryFragment;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.common.IcicleFragmentArguments;

import icepick.State;

public class GalleryFragmentArguments extends IcicleFragmentArguments {

    @State
    public Match match;
    @State
    public String galleryCategory;

    /**
     * Both values are stored as given, with no null check, before the holder is passed to
     * withArguments.
     */
    public static GalleryFragment newInstance(Match match, String galleryCategory) {
        GalleryFragmentArguments args = new GalleryFragmentArguments();
        args.match = match;
        args.galleryCategory = galleryCategory;
        GalleryFragment fragment = new GalleryFragment();
        args.withArguments(fragment);
        return fragment;
    }
}
