/*
 * Parses a JSON string into a Calendar. It tries a full timestamp with a zone offset first and a
 * date-only pattern second, and throws JsonParseException only when both fail.
 */
package de.rallalor.core.api.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class JsonCalendarDeserializer implements JsonDeserializer<Calendar> {
    /**
     * Order matters: SimpleDateFormat.parse accepts a leading match, so the date-only pattern
     * would read a full timestamp and drop its time. The longer pattern must therefore come first.
     */
    private final DateFormat[] formats = new DateFormat[2];

    public JsonCalendarDeserializer() {
        formats[0] = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
        formats[1] = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ParseException exception = null;
        final Calendar calendar = Calendar.getInstance();
        final String date = json.getAsString();
        for (DateFormat f : formats) {
            try {
                calendar.setTime(f.parse(date));
                return calendar;
            } catch (ParseException e) {
                // Only the last failure is kept, so the wrapped cause is the date-only pattern's
                // error.
                exception = e;
            }
        }
        throw new JsonParseException(exception);
    }
}
