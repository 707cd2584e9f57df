/*
 * Keeps one Parcelable state in the wrapped Bundle under a fixed key, taken from an existing
 * Bundle or stored from a given Parcelable.
 */
package de.rallalor.core.api.models.bundles;

import android.os.Bundle;
import android.os.Parcelable;

public class StateBundle extends AbstractBundle {

    private static final String KEY_STATE = "StateBundleState";

    public StateBundle(Bundle bundle) {
        super(bundle);
    }

    public StateBundle(Parcelable parcelable) {
        // A null parcelable stores nothing, so getState later returns null.
        if (parcelable != null) {
            getBundle().putParcelable(KEY_STATE, parcelable);
        }
    }

    public Parcelable getState() {
        return getBundle().getParcelable(KEY_STATE);
    }

}
