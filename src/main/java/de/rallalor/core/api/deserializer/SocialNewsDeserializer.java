/*
 * Parses a social news entry in two steps. First the SocialNews object itself is read. Then its
 * source object is parsed into the class that the entry's network returns from
 * getNewsSourceClass(), and the result is attached with setSource.
 */
package de.rallalor.core.api.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.rallalor.core.api.models.network.social.AbstractSocialNewsSource;
import de.rallalor.core.api.models.network.social.SocialNews;

import java.lang.reflect.Type;
import java.util.Calendar;

import org.joda.time.DateTime;

public class SocialNewsDeserializer implements JsonDeserializer<SocialNews> {
    @Override
    public SocialNews deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonObject jsonObject = json.getAsJsonObject();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Calendar.class, new JsonCalendarDeserializer());
        gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDateTimeDeserializer());
        Gson gson = gsonBuilder.create();

        // typeOfT is reused here. This Gson does not register SocialNewsDeserializer, so the parse
        // maps fields directly and does not recurse.
        SocialNews socialNews = (SocialNews) gson.fromJson(jsonObject, typeOfT);
        // The source member must be a JSON object, because getAsJsonObject casts it.
        AbstractSocialNewsSource source = (AbstractSocialNewsSource) gson.fromJson(jsonObject.getAsJsonObject("source"), socialNews.getNetwork().getNewsSourceClass());
        socialNews.setSource(source);

        return socialNews;
    }
}
