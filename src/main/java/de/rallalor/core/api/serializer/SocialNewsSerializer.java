/*
 * Serializes a SocialNews reflectively while leaving out its mSource field, then writes that
 * source back under "source" using the concrete class supplied by the item's network. Calendar
 * values, including subclasses through the hierarchy adapter, become ISO timestamps, and DateTime
 * values become ISO strings without milliseconds.
 */
package de.rallalor.core.api.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.rallalor.core.api.models.network.social.SocialNews;

import java.lang.reflect.Type;
import java.util.Calendar;

import org.joda.time.DateTime;

public class SocialNewsSerializer implements JsonSerializer<SocialNews>{

    @Override
    public JsonElement serialize(SocialNews src, Type typeOfSrc, JsonSerializationContext context) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeHierarchyAdapter(Calendar.class, new JsonCalendarSerializer());
        gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDateTimeSerializer());
        gsonBuilder.addSerializationExclusionStrategy(new ExclusionStrategySerializer("mSource"));
        Gson gson = gsonBuilder.create();

        JsonObject socialNewsJsonObject = (JsonObject) gson.toJsonTree(src);
        // Passing getNewsSourceClass as the type makes Gson write that class's fields rather than
        // only those of getSource's declared type; a null getNetwork throws here.
        socialNewsJsonObject.add("source",
                gson.toJsonTree(src.getSource(),
                        src.getNetwork().getNewsSourceClass()));

        return socialNewsJsonObject;
    }

}
