package de.rallalor.core.logger;

/**
 * The name part of the app logs under; the logging is L's.
 */
public class AppLogger extends L {
}
