/*
 * Carries no data; receivers react to its type alone.
 */
package de.rensavo.bvbandroid.bvb.events;

public class BvbTvProfileCameraPermissionEvent {
}
