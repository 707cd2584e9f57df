/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package de.rensavo.common;

public interface VisibilityChangeableViewModel {
}
