package com.quasatia.sdk.utils;

import java.util.Map;

/**
 * Fills "#{name}" or "#{1}", "#{2}" ... placeholders. Values go in as given (null as "null"); a placeholder
 * without a value stays.
 */
public class TemplateFiller {

    public static String fillNamed(String template, Map<String, String> values) {
        String s = template;
        for (Map.Entry<String, String> e : values.entrySet()) {
            s = s.replace("#{" + e.getKey() + "}", String.valueOf(e.getValue()));
        }
        return s;
    }

    public static String fillIndexed(String template, String... values) {
        String s = template;
        for (int i = 0; i < values.length; i++) {
            s = s.replace("#{" + (i + 1) + "}", String.valueOf(values[i]));
        }
        return s;
    }
}
