package de.rensavo.matchday.viewmodels.poelerei;

import rx.functions.Func2;

/**
 * Hands the selected page to {@link GalleryViewModel} and returns it unchanged.
 */
public final class GalleryPageSelector implements Func2<Void, Integer, Integer> {

    public static final GalleryPageSelector INSTANCE = new GalleryPageSelector();

    /**
     * Use {@link GalleryPageSelector#INSTANCE} instead.
     */
    private GalleryPageSelector() { }

    /**
     * The page number passes through unchanged after updatePage, so this can sit inside a
     * combining chain.
     */
    @Override
    public Integer call(Void aVoid, Integer integer) {
        GalleryViewModel.updatePage(aVoid, integer);

        return integer;
    }
}
