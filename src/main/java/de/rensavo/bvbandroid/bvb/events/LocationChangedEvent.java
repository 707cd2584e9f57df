/*
 * Event wrapping a non-null Location, exposed as a public mutable field rather than through a
 * getter.
 */
package de.rensavo.bvbandroid.bvb.events;

import android.location.Location;

import androidx.annotation.NonNull;

public class LocationChangedEvent {

    @NonNull
    public Location location;

    public LocationChangedEvent(@NonNull Location location) {
        this.location = location;
    }

}
