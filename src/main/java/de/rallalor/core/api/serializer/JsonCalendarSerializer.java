/*
 * Formats a Calendar as an ISO-8601 style timestamp string with seconds and a zone offset.
 */
package de.rallalor.core.api.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class JsonCalendarSerializer implements JsonSerializer<Calendar> {
    // Iso8601 compatible timestamp for Gson
    private final DateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
            Locale.US);

    @Override
    public JsonElement serialize(Calendar src, Type typeOfSrc, JsonSerializationContext context) {
        // getTime keeps only the instant, so the output uses the time zone the formatter was
        // created with, not the Calendar's own zone; Locale.US keeps the digits ASCII.
        return new JsonPrimitive(dateFormat.format(src.getTime()));
    }
}
