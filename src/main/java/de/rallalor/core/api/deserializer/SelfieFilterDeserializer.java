package de.rallalor.core.api.deserializer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import de.rallalor.core.api.models.network.selfie.SelfieFilter;

import java.lang.reflect.Type;

/**
 * Derives "type" and "filterSize" from the "keywords" array and writes both into the JSON before
 * parsing.
 */
public class SelfieFilterDeserializer implements JsonDeserializer<SelfieFilter> {

    /**
     * Iterates the keywords for size strings.
     * Returns "size-large" if the array is empty or no size string was found.
     * @param keywords The keywords array.
     * @return One of "size-large", "size-medium" or "size-small".
     */
    private static String findFilterSize(@NonNull JsonArray keywords) {
        if (keywords.size() == 0) {
            return "size-large";
        }

        // The first matching keyword wins, with case-sensitive matching. For example, ["promo",
        // "size-small", "size-medium"] gives "size-small".
        for (JsonElement k : keywords) {
            final String keyword = k.getAsString();
            if (keyword.equals("size-large") || keyword.equals("size-medium") || keyword.equals("size-small")) {
                return keyword;
            }
        }

        return "size-large";
    }


    /**
     * Iterates the keywords for type strings.
     * Returns "selfie-filter-empty", the serialized name of
     * {@link SelfieFilter.SelfieFilterType#EMPTY_FILTER}, if the array is empty or no suitable
     * string was found.
     *
     * @param keywords The keywords array.
     * @return One of "selfie-filter-static", "selfie-filter-location-image", "selfie-filter-location"
     * or one of the empty values above.
     */
    @Nullable
    private static String findFilterType(@NonNull JsonArray keywords) {
        if (keywords.size() == 0) {
            return SelfieFilter.TYPE_EMPTY;
        }

        // The first exact, case-sensitive match wins. Later type keywords are ignored.
        for (JsonElement k : keywords) {
            final String keyword = k.getAsString();
            if (keyword.equals("selfie-filter-static") || keyword.equals("selfie-filter-location-image") || keyword.equals("selfie-filter-location")) {
                return keyword;
            }
        }

        return "selfie-filter-empty";
    }

    @Override
    public SelfieFilter deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {

        // A plain Gson is used, so no Calendar or DateTime adapters apply to SelfieFilter fields.
        Gson gson = new Gson();
        // A filter without a "keywords" array fails with an exception.
        final String type = findFilterType(json.getAsJsonObject().getAsJsonArray("keywords"));
        // Writes into the input object and overwrites any "type" already there.
        json.getAsJsonObject().addProperty("type", type);

        final String size = findFilterSize(json.getAsJsonObject().getAsJsonArray("keywords"));
        json.getAsJsonObject().addProperty("filterSize", size);

        return gson.fromJson(json, SelfieFilter.class);
    }
}
