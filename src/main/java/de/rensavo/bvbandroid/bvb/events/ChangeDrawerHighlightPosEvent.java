package de.rensavo.bvbandroid.bvb.events;

/**
 * Used to indicate that the current entry in the navigation drawer changed
 */

public class ChangeDrawerHighlightPosEvent {

    /**
     * Index of the drawer entry to highlight. No range check is done here.
     */
    private final int position;


    public ChangeDrawerHighlightPosEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
