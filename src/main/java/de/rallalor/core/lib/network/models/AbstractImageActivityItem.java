/*
 * Declares no members, so implementing it only marks a class as this kind of item.
 */
package de.rallalor.core.lib.network.models;

public interface AbstractImageActivityItem {
	// Marker interface
}
