/*
 * Packs the gallery image to show into a new details fragment.
 */
package de.rensavo.matchday.models.fragmentArgs;

import de.rensavo.matchday.fragments.poehlerei.GalleryDetailsFragment;
import de.rallalor.core.api.models.network.matchday.GalleryImage;
import de.rallalor.core.common.IcicleFragmentArguments;

import icepick.State;

public class GalleryDetailsFragmentArguments extends IcicleFragmentArguments {

    @State
    public GalleryImage image;

    /**
     * Sets the image on a fresh holder first, then passes the holder to withArguments with a plain
     * new GalleryDetailsFragment and returns that fragment.
     */
    public static GalleryDetailsFragment newInstance(GalleryImage image) {
        GalleryDetailsFragmentArguments args = new GalleryDetailsFragmentArguments();
        args.image = image;
        GalleryDetailsFragment fragment = new GalleryDetailsFragment();
        args.withArguments(fragment);
        return fragment;
    }
}
