package de.rallalor.core.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import icepick.Icepick;

/***
 *
 * Java wrapper class to add all fields of an inherited class to arguments using {@link Icepick}
 *
 */
public class IcicleFragmentArguments {


    /**
     * Set arguments using the set fields of this wrapper class on the fragment.
     */
    public <T extends Fragment>T withArguments(T fragment) {
        // A null fragment is returned unchanged and nothing is built.
        if(fragment!=null){
            fragment.setArguments(toBundle());
        }
        return fragment;
    }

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
