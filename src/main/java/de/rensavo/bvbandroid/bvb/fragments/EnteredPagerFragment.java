package de.rensavo.bvbandroid.bvb.fragments;

/**
 * Pager Fragment Implementation that keep track of its state.
 */
public abstract class EnteredPagerFragment extends ContentFragment {

    /**
     * Starts false until markEntered is called.
     */
    protected boolean entered;

    /**
     * Mark the current Fragment as in focus.
     */
    public void markEntered() {
        entered = true;
    }

    /**
     * Mark the current Fragment as out of focus.
     */
    public void markExited() {
        entered = false;
    }

}
