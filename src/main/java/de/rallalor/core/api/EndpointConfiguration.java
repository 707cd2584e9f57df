package de.rallalor.core.api;

import java.util.Locale;

/**
 * Holds configuration used for accessing remote endpoints.
 */
public class EndpointConfiguration {

  public static String clientId;
  public static String clientSecret;
  public static Locale locale;

  /**
   * Writes static fields, so every new instance overwrites the values seen by all readers.
   */
  public EndpointConfiguration(final String clientId, final String clientSecret, final Locale locale) {
    EndpointConfiguration.clientId = clientId;
    EndpointConfiguration.clientSecret = clientSecret;
    EndpointConfiguration.locale = locale;
  }
}
