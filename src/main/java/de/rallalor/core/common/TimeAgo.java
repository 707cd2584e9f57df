/*
 * Declares an empty class with no members.
 */
package de.rallalor.core.common;

public class TimeAgo {
}
