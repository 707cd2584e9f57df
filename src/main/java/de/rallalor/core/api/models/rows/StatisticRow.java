/*
 * A mutable holder for one comparison line: home and away values and ratios, an ABSOLUTE or
 * RELATIVE type, and display flags, all kept in public fields.
 */
package de.rallalor.core.api.models.rows;

public class StatisticRow {

    public enum StatisticType {
        ABSOLUTE,
        RELATIVE
    }

    public int homeValue;
    public int awayValue;
    public double homeRatio;
    public double awayRatio;
    public StatisticType type;
    public boolean highlighted;
    /**
     * Starts false explicitly, while every other field takes Java's zero default.
     */
    public boolean hidden = false;

    // The match-day statistics read rows through these fields.
    public int key;
    public int titleRes;
    public int iconRes;
    public boolean ownClub;
    public boolean emphasized;
    public double firstValue;
    public double secondValue;
}
