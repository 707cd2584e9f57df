package de.rensavo.matchday.utils;

/**
 * Has no members and holds no state.
 */
public class DateTimeFormatterFactory {
}
