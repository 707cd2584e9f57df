/*
 * Gson wrapper whose data array is read into a list of Place objects, exposed by a getter and
 * printed through each Place's toString.
 */
package de.rallalor.core.api.models.network.places;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PlacesData implements Serializable {

    @SerializedName("data")
    private ArrayList<Place> places;

    public PlacesData() {
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object; the list is
     * null if the JSON had no data key.
     */
    public ArrayList<Place> getPlaces() {
        return places;
    }

    @Override
    public String toString() {
        return "PlacesData{" +
                "places=" + places +
                '}';
    }
}
