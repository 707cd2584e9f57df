/*
 * Builds a context whose resources resolve strings and layouts for one chosen locale. The rest of
 * the behaviour is delegated to a context made from a copy of the caller's configuration.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A context whose resources use the given language, for attachBaseContext.
 */
public class LocaleContextWrapper extends ContextWrapper {

    private LocaleContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context context, Locale locale) {
        // Copies the configuration so that setting the locale does not change the configuration
        // object of the passed-in context.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // createConfigurationContext returns a separate context whose resources follow the copied
        // configuration. The private constructor only wraps it.
        return new LocaleContextWrapper(context.createConfigurationContext(configuration));
    }
}
