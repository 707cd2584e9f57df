/*
 * Writes a Joda DateTime as an ISO-8601 string without milliseconds, keeping the DateTime's own
 * zone offset. The formatter is one shared static instance; Joda formatters are immutable, so it
 * serves all calls.
 */
package de.rallalor.core.api.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class JsonDateTimeSerializer implements JsonSerializer<DateTime>{

    private static final DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context){
        return new JsonPrimitive(src.toString(formatter));
    }

}
