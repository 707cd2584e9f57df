package de.rensavo.bvbandroid.bvb.events;

/**
 * Carries no data; the event type alone is the signal.
 */
public class UserLoginStatusChanged {
    // Notifies about changes in user login status
}
