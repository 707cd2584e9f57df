/*
 * Declares an empty type with no fields or methods.
 */
package de.rensavo.bvbandroid.bvb.notifications.models;

public class MatchGoals {
}
