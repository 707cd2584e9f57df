package de.rallalor.core.api.models.common;

/**
 * Marker interface for items shown in the matchday squad list.
 */
public interface ISquadListItem {
}
