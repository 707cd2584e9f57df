/*
 * Declares an empty utility class with no members.
 */
package de.rensavo.bvbandroid.bvb.utils;

public class ClubUtils {
}
