package de.rallalor.core.api;

import android.content.Context;

import de.rallalor.core.R;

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

  /**
   * Reads base URL, token and locale from the settings (res/values/server_strings.xml) and hands
   * the configuration to MatchDayAPIFactory.
   */
  public static EndpointConfiguration fromSettings(final Context context) {
    final EndpointConfiguration configuration = new EndpointConfiguration(context.getString(R.string.api_base_url),
        context.getString(R.string.api_auth_token), Locale.forLanguageTag(context.getString(R.string.api_locale)));
    MatchDayAPIFactory.setEndpointConfiguration(configuration);
    return configuration;
  }
}
