/*
 * Declares no methods; FcmPreferences implements it.
 */
package de.rensavo.bvbandroid.bvb.notifications;

public interface IFcmPreferences {
}
