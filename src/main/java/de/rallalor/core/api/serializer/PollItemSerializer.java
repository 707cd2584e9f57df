/*
 * Serializes a poll item reflectively with a Gson built per call that turns DateTime fields into
 * ISO strings, then adds "starts_at" from publishedAt and sets "id" to sourceId.
 */
package de.rallalor.core.api.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.rallalor.core.api.models.network.polls.PollFragmentPollItem;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public class PollItemSerializer implements JsonSerializer<PollFragmentPollItem> {


    @Override
    public JsonElement serialize(PollFragmentPollItem src, Type typeOfSrc, JsonSerializationContext context) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDateTimeSerializer());
        Gson gson = gsonBuilder.create();

        // Renders the item to a string and parses it back; the cast needs the result to be a JSON
        // object.
        JsonObject element = (JsonObject) (new JsonParser()).parse(gson.toJson(src));
        element.add("starts_at",gson.toJsonTree(src.publishedAt));
        // addProperty replaces any "id" written by the reflective pass, so the output id is the
        // source id.
        element.addProperty("id",src.sourceId);
        
        return element;
        
    }
}
