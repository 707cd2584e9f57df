/*
 * Turns a JSON timestamp string into a Joda DateTime and returns null for an empty string.
 * parseDateTime tries three ISO parsers in turn. Only the last failure is reported, as a
 * JsonSyntaxException whose message is the input string.
 */
package de.rallalor.core.api.deserializer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class JsonDateTimeDeserializer implements JsonDeserializer<DateTime> {
    private static final DateTimeFormatter parser = ISODateTimeFormat.localDateOptionalTimeParser();
    /**
     * Second try: a date with optional time and optional offset, which accepts strings that carry
     * milliseconds or have no time part.
     */
    private static final DateTimeFormatter dateTimeFormatter = ISODateTimeFormat.dateOptionalTimeParser();
    /**
     * First try: a full date and time with an offset and no milliseconds.
     */
    private static final DateTimeFormatter noMillisFormatter = ISODateTimeFormat.dateTimeNoMillis();

    @NonNull
    private DateTime parseDateTime(@NonNull String dateTimeString) {
        try {
            return noMillisFormatter.parseDateTime(dateTimeString);
        } catch (IllegalArgumentException exception) {
            try {
                return dateTimeFormatter.parseDateTime(dateTimeString);
            } catch (IllegalArgumentException otherException) {
                try {
                    return parser.parseDateTime(dateTimeString);
                } catch (IllegalArgumentException yetAnotherException) {
                    throw new JsonSyntaxException(dateTimeString, yetAnotherException);
                }
            }
        }
    }

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final String timestampString = json.getAsString();
        // An empty string becomes null instead of an error, so such a field ends up unset.
        if (TextUtils.isEmpty(timestampString)) {
            return null;
        } else {
            return parseDateTime(timestampString);
        }
    }
}
