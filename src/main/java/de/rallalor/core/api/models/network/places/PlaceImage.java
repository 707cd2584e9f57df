/*
 * Empty, package-private serializable type used as a Place's marker icon; it carries no fields.
 */
package de.rallalor.core.api.models.network.places;

class PlaceImage implements java.io.Serializable {
}
