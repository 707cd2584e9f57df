package de.rallalor.core.utils;

/**
 * Running sum of the vertical scroll deltas of a list.
 */
public class ScrollMetrics {
    private long scrolledDistance;

    public void addScrollDelta(int delta) {
        scrolledDistance += delta;
    }
}
