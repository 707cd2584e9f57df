/*
 * Parses a data-wrapped response into DataPrivacy, reusing the base adapters and adding
 * DataPrivacyComponentListDeserializer for component lists.
 */
package de.rallalor.core.api.deserializer;

import com.google.gson.GsonBuilder;

import de.rallalor.core.api.models.network.privacy.DataPrivacy;
import de.rallalor.core.api.models.network.privacy.DataPrivacyComponent;

import java.util.List;

public class DataPrivacyObjectResponseDeserializer extends ObjectResponseDeserializer {

    public DataPrivacyObjectResponseDeserializer() {
        super(DataPrivacy.class);
    }

    @Override
    protected GsonBuilder createGsonBuilder() {
        GsonBuilder gsonBuilder = super.createGsonBuilder();
        // The anonymous TypeTokenComponent subclass captures the full List<DataPrivacyComponent>
        // type, so the adapter applies only to that list type.
        gsonBuilder.registerTypeAdapter(new TypeTokenComponent<List<DataPrivacyComponent>>(){}.getType(), new DataPrivacyComponentListDeserializer());

        return gsonBuilder;
    }
}
