/*
 * Adds an active page index, stored under its own int key, to the Parcelable state kept by
 * StateBundle.
 */
package de.rallalor.core.api.models.bundles;

import android.os.Bundle;
import android.os.Parcelable;

public class PageStateBundle extends StateBundle {

    private static final String KEY_ACTIVEPAGE = "activePage";

    public PageStateBundle(Bundle bundle) {
        super(bundle);
    }

    public PageStateBundle(Parcelable pageState) {
        super(pageState);
    }

    public int getActivePage() {
        // Yields 0 if setActivePage was never called, since Bundle.getInt returns zero for a
        // missing key.
        return getBundle().getInt(KEY_ACTIVEPAGE);
    }

    public void setActivePage(int activePage) {
        getBundle().putInt(KEY_ACTIVEPAGE, activePage);
    }
}
