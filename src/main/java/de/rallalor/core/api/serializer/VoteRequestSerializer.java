/*
 * Serializes a VoteRequest reflectively, except that every byte array in it is written as one
 * Base64 string instead of Gson's default array of numbers.
 */
package de.rallalor.core.api.serializer;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.rallalor.core.api.models.network.votes.VoteRequest;

import java.lang.reflect.Type;

public class VoteRequestSerializer implements JsonSerializer<VoteRequest> {

    @Override
    public JsonElement serialize(VoteRequest src, Type typeOfSrc, JsonSerializationContext context) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // NO_WRAP keeps the Base64 text on one line, with no newline characters inside the JSON
        // string.
        gsonBuilder.registerTypeAdapter(byte[].class, (JsonSerializer<byte[]>) (src1, typeOfSrc1, context1) ->
                new JsonPrimitive(Base64.encodeToString(src1, Base64.NO_WRAP)));
        Gson gson = gsonBuilder.create();
        // The object is rendered to text and parsed back to give the JsonElement that the
        // interface returns.
        return new JsonParser().parse(gson.toJson(src));
    }
}
