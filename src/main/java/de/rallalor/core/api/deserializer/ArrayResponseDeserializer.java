/*
 * Unwraps the data array of a response and parses each element into the item class given to the
 * constructor, keeping the array order. The element Gson carries adapters for Calendar, DateTime,
 * SocialNews, AbstractActivityItem, PollFragmentPollItem and SelfieFilter. Any of those types met
 * inside an element is therefore handed to its custom deserializer.
 */
package de.rallalor.core.api.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.api.models.network.polls.PollFragmentPollItem;
import de.rallalor.core.api.models.network.selfie.SelfieFilter;
import de.rallalor.core.api.models.network.social.SocialNews;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

/**
 * ArrayResponseDeserializer.java
 * <p/>
 * A deserializer for the most used types
 *
 */
public class ArrayResponseDeserializer<T> implements JsonDeserializer<List<T>> {

    /**
     * Target class for every array element; it is fixed for the lifetime of the instance.
     */
    private final Class<T> itemClass;

    public ArrayResponseDeserializer(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    @Override
    public List<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // The response must be an object whose data member is an array; otherwise get returns null
        // or getAsJsonArray throws.
        final JsonArray jsonArray = json.getAsJsonObject().get("data").getAsJsonArray();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Calendar.class, new JsonCalendarDeserializer());
        gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDateTimeDeserializer());
        gsonBuilder.registerTypeAdapter(SocialNews.class, new SocialNewsDeserializer());
        gsonBuilder.registerTypeAdapter(AbstractActivityItem.class, new ActivityItemDeserializer());
        gsonBuilder.registerTypeAdapter(PollFragmentPollItem.class, new PollItemDeserializer());
        gsonBuilder.registerTypeAdapter(SelfieFilter.class, new SelfieFilterDeserializer());
        Gson gson = gsonBuilder.create();

        List<T> items = new ArrayList<>();

        for (JsonElement jsonElement : jsonArray) {
            T item = gson.fromJson(jsonElement.toString(), itemClass);
            items.add(item);
        }

        return items;
    }
}
