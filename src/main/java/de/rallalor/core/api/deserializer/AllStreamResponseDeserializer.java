/*
 * Unwraps the data array of an all-stream response into AllStreamItem objects that carry a typed
 * payload. Each element goes through the nested AllStreamItemDeserializer. It reads the item
 * itself, then parses the item's source member into the class given by getPayloadType() of the
 * item's type. Items whose hasPayload() reports false are logged and left out, so the list can be
 * shorter than the data array.
 */
package de.rallalor.core.api.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import de.rallalor.core.api.models.network.AllStreamItem;
import de.rallalor.core.logger.L;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

public class AllStreamResponseDeserializer implements JsonDeserializer<List<AllStreamItem>> {

    @Override
    public List<AllStreamItem> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonArray jsonArray = json.getAsJsonObject().get("data").getAsJsonArray();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(AllStreamItem.class, new AllStreamItemDeserializer());
        Gson gson = gsonBuilder.create();

        final List<AllStreamItem> allStreamItems = new ArrayList<>();
        for (JsonElement element : jsonArray) {
            AllStreamItem item = gson.fromJson(element, AllStreamItem.class);
            if (item.hasPayload()) {
                allStreamItems.add(item);
            } else {
                L.warnWithCaller("NOT deserializing item of type " + item.getType() + ": Could not parse payload!");
            }
        }

        return allStreamItems;
    }

    /**
     * Its own Gson does not register this class, so parsing AllStreamItem here maps fields
     * directly and does not recurse.
     */
    private static class AllStreamItemDeserializer implements JsonDeserializer<AllStreamItem> {
        @Override
        public AllStreamItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Calendar.class, new JsonCalendarDeserializer());
            gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDateTimeDeserializer());
            Gson gson = gsonBuilder.create();

            AllStreamItem item = gson.fromJson(json, AllStreamItem.class);

            // With no payload type the source is not parsed and the item is returned as it is; the
            // outer loop then decides by hasPayload().
            if (item.getType().getPayloadType() == null) {
                return item;
            }

            item.setPayload(gson.fromJson(json.getAsJsonObject().get("source"), item.getType().getPayloadType()));

            return item;
        }
    }
}
