package de.rensavo.bvbandroid.bvb.enums;

/**
 * Enum for different view styles.
 */
public enum ViewStyle {

    MATCH_CENTER,

    MATCH_CENTER_NO_HIGHLIGHT,

    MATCH_DAY

}
