/*
 * Turns a bare JSON array of privacy components into DataPrivacyComponentText panels whose HTML is
 * already converted to spanned text. Only elements whose type matches HEADING or TEXT, ignoring
 * case, are kept. Every other type is skipped without error, so the result follows the array order
 * minus those entries.
 */
package de.rallalor.core.api.deserializer;

import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.rallalor.core.api.models.network.privacy.DataPrivacyComponent;
import de.rallalor.core.api.models.network.privacy.DataPrivacyComponentText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataPrivacyComponentListDeserializer implements JsonDeserializer<List<DataPrivacyComponent>> {

    @Override
    public List<DataPrivacyComponent> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // This deserializer expects the array itself, not an object that wraps it in data as the
        // response deserializers do.
        JsonArray jsonArray = json.getAsJsonArray();

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();

        List<DataPrivacyComponent> panels = new ArrayList<>();

        for (JsonElement element : jsonArray) {
            JsonObject elementObject = element.getAsJsonObject();

            final String componentTypeString = elementObject.get("type").getAsString();

            if (DataPrivacyComponent.Type.HEADING.toString().equalsIgnoreCase(componentTypeString) ||
                DataPrivacyComponent.Type.TEXT.toString().equalsIgnoreCase(componentTypeString)) {
                DataPrivacyComponentText panel = gson.fromJson(elementObject.toString(), DataPrivacyComponentText.class);
                // Html.fromHtml runs once during parsing, so the panel already holds its spanned
                // form when it is used.
                panel.setSpannedHtml(Html.fromHtml(panel.getHtml()));
                panels.add(panel);
            }
        }

        return panels;
    }
}
