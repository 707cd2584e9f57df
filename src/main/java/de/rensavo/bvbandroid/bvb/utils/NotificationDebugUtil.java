/*
 * Has only a private constructor and no members to call.
 */
package de.rensavo.bvbandroid.bvb.utils;

public class NotificationDebugUtil {

    private NotificationDebugUtil() {}
}
