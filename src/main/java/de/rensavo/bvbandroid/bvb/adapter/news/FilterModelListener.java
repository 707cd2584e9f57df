package de.rensavo.bvbandroid.bvb.adapter.news;

/**
 * Simple listener interface that allows to react to filter changes.
 */
public interface FilterModelListener {
}
