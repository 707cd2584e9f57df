/*
 * Holds one line of a home-versus-away statistic: a title, a highlight flag, and for each side a
 * display string plus a separate double. Values are set only in the constructor and exposed only
 * through getters, so an item doesn't change once built.
 */
package de.rallalor.core.viewmodel;

public class StatisticItem {

    private boolean highlighted;

    private String title;

    private String homeValue;

    private String awayValue;

    private double homeNumber;

    private double awayNumber;

    /**
     * The icon arguments are accepted here but are not stored in any field.
     */
    public StatisticItem(String title, String homeIcon, String homeValue, double homeNumber, String awayIcon, String awayValue, double awayNumber, boolean highlighted) {
        this.title = title;
        this.homeValue = homeValue;
        this.awayValue = awayValue;
        this.homeNumber = homeNumber;
        this.awayNumber = awayNumber;
        this.highlighted = highlighted;
    }

    public double getAwayNumber() {
        return awayNumber;
    }

    public String getAwayValue() {
        return awayValue;
    }

    public double getHomeNumber() {
        return homeNumber;
    }

    public String getHomeValue() {
        return homeValue;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public String getTitle() {
        return title;
    }
}
