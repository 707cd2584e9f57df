/*
 * Turns a bare JSON array of imprint components into typed panels. TEXT and HEADING entries become
 * ImprintComponentText with spanned HTML, GALLERY entries become ImprintComponentGallery, and any
 * other type is dropped. Type strings are compared with the enum names ignoring case, and the kept
 * entries follow the array order.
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

import de.rallalor.core.api.models.network.imprint.ImprintComponent;
import de.rallalor.core.api.models.network.imprint.ImprintComponentGallery;
import de.rallalor.core.api.models.network.imprint.ImprintComponentText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ImprintComponentListDeserializer implements JsonDeserializer<List<ImprintComponent>> {

    @Override
    public List<ImprintComponent> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonArray jsonArray = json.getAsJsonArray();

        final Gson gson = new GsonBuilder().create();
        List<ImprintComponent> panels = new ArrayList<>();

        for (JsonElement element : jsonArray) {
            final JsonObject elementObject = element.getAsJsonObject();

            // Each element must be an object with a type member; a missing type makes get return
            // null and getAsString throw.
            final String componentTypeString = elementObject.get("type").getAsString();

            if (ImprintComponent.Type.TEXT.toString().equalsIgnoreCase(componentTypeString) ||
                ImprintComponent.Type.HEADING.toString().equalsIgnoreCase(componentTypeString)) {
                final ImprintComponentText textComponent = gson.fromJson(elementObject.toString(), ImprintComponentText.class);
                // The spanned text is built once while parsing, so the panel already holds it.
                textComponent.setSpannedHtml(Html.fromHtml(textComponent.getHtml()));
                panels.add(textComponent);
            } else if (ImprintComponent.Type.GALLERY.toString().equalsIgnoreCase(componentTypeString)) {
                panels.add(gson.fromJson(elementObject.toString(), ImprintComponentGallery.class));
            }
        }

        return panels;
    }
}
