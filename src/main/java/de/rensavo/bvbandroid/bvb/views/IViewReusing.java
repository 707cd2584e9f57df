package de.rensavo.bvbandroid.bvb.views;

/**
 * A view that allows items to be bound to it, so it can be reused for other items.
 *
 * @param <T> Type of the item
 */
public interface IViewReusing<T> {
    /**
     * Binds a new item to the view.
     *
     * @param item Item to bind
     */
    void bindItem(T item);

    /**
     * Resets the view, so a new item can be bound to it.
     */
    void recycle();
}
