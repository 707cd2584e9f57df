/*
 * Marker event with no fields, carrying nothing beyond its type.
 */
package de.rensavo.bvbandroid.bvb.events;

public class RequestLocationEvent {

    public RequestLocationEvent() {
    }

}
