/*
 * Serializes an Imprint the same way DataPrivacySerializer handles a DataPrivacy: a Gson built per
 * call with no adapters drops every field named "mSpannedHtml", so neither the caller's adapters
 * nor this serializer take part in the output.
 */
package de.rallalor.core.api.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.rallalor.core.api.models.network.imprint.Imprint;

import java.lang.reflect.Type;

public class ImprintSerializer implements JsonSerializer<Imprint> {


    @Override
    public JsonElement serialize(Imprint src, Type typeOfSrc, JsonSerializationContext context) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.addSerializationExclusionStrategy(new ExclusionStrategySerializer("mSpannedHtml"));
        Gson gson = gsonBuilder.create();
        return gson.toJsonTree(src);
    }
    
}
