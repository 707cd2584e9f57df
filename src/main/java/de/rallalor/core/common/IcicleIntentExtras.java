package de.rallalor.core.common;

import android.os.Bundle;

import icepick.Icepick;

/***
 *
 * Java wrapper class to add all fields of an inherited class to arguments using {@link Icepick}
 *
 */
public class IcicleIntentExtras {


    /**
     * Each call creates a new Bundle filled by Icepick from the state fields of the runtime
     * subclass.
     */
    public Bundle toBundle() {
        Bundle args = new Bundle();
        Icepick.saveInstanceState(this, args);
        return args;
    }

}
