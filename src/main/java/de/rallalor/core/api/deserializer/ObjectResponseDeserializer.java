/*
 * Unwraps the data member of a response object and parses it into the class given to the
 * constructor. createGsonBuilder supplies the adapters for that parse and is the hook that
 * subclasses override to add more. The imprint and data privacy deserializers call super first, so
 * the Calendar, DateTime and poll item adapters stay registered.
 */
package de.rallalor.core.api.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.rallalor.core.api.models.network.polls.PollFragmentPollItem;

import java.lang.reflect.Type;
import java.util.Calendar;

import org.joda.time.DateTime;

/**
 * ObjectResponseDeserializer.java
 * <p/>
 * A deserializer for the most used types
 *
 */
public class ObjectResponseDeserializer<T> implements JsonDeserializer<T> {

    final Class<T> responseClass;

    public ObjectResponseDeserializer(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        final JsonObject jsonObject = json.getAsJsonObject();
        // The response must contain data; if it is absent, data is null and toString below throws.
        final JsonElement data = jsonObject.get("data");

        GsonBuilder gsonBuilder = createGsonBuilder();
        Gson gson = gsonBuilder.create();

        return gson.fromJson(data.toString(), responseClass);
    }

    /**
     * Returns a new builder on each call, so subclasses can add adapters without affecting other
     * instances.
     */
    protected GsonBuilder createGsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Calendar.class, new JsonCalendarDeserializer());
        gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDateTimeDeserializer());
        gsonBuilder.registerTypeAdapter(PollFragmentPollItem.class, new PollItemDeserializer());

        return gsonBuilder;
    }
}
