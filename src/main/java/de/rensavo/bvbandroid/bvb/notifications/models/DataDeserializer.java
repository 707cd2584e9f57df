package de.rensavo.bvbandroid.bvb.notifications.models;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Custom deserialization of the push payload where either a {@link de.rensavo.bvbandroid.bvb.notifications.models.Match} or a News data class is expected.
 * <p/>
 * A push payload will have its "data" set to null in case of an empty array, or attempt to construct objects according to the "tag".
 */
public class DataDeserializer implements JsonDeserializer<PushEnvelope> {
    @Override
    public PushEnvelope deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A plain Gson with no adapters is used here. Passing typeOfT back through the context
        // would call this deserializer again.
        Gson gson = new Gson();
        JsonObject envelopeJsonObject = json.getAsJsonObject();

        // Default Deserialization.
        PushEnvelope envelope = gson.fromJson(envelopeJsonObject, typeOfT);

        // Data is either missing or an empty array...
        JsonElement dataElement = envelopeJsonObject.get("data");
        // A non-empty array is neither null nor empty, so it falls through to the tag check.
        if (dataElement == null || (dataElement.isJsonArray() && dataElement.getAsJsonArray().size() == 0)) {
            envelope.data = null;
            return envelope;
        }

        // ...or an object whose type depends on the tag.
        if(envelope.getTag() != null) {
            // Tags other than these keep the generic data from the default pass.
            switch (envelope.getTag()) {
                case "bvb_news":
                case "bvb_news_breaking":
                    envelope.data = gson.fromJson(envelopeJsonObject.get("data"), News.class);
                    break;
                case "bvb_match_highlights":
                case "bvb_match_goals":
                    envelope.data = gson.fromJson(envelopeJsonObject.get("data"), Match.class);
                    break;
            }
        }

        return envelope;
    }
}
