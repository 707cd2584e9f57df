/*
 * Prepares a poll item for field-by-field parsing by copying starts_at into published_at and id
 * into source_id. It then maps the item to PollFragmentPollItem with a Gson that knows only the
 * DateTime adapter, so this deserializer is not re-entered.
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

import org.joda.time.DateTime;

public class PollItemDeserializer implements JsonDeserializer<PollFragmentPollItem> {

    @Override
    public PollFragmentPollItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDateTimeDeserializer());
        Gson gson = gsonBuilder.create();

        JsonObject jsonObject = (JsonObject) json;
        // These writes change the caller's JsonObject in place; if starts_at or id is missing, add
        // stores JSON null.
        jsonObject.add("published_at", jsonObject.get("starts_at"));
        jsonObject.add("source_id", jsonObject.get("id"));

        return gson.fromJson(json, PollFragmentPollItem.class);
    }
}
