/*
 * Parses a data-wrapped response into Imprint, using the base adapters plus
 * ImprintComponentListDeserializer for lists of ImprintComponent.
 */
package de.rallalor.core.api.deserializer;

import com.google.gson.GsonBuilder;

import de.rallalor.core.api.models.network.imprint.Imprint;
import de.rallalor.core.api.models.network.imprint.ImprintComponent;

import java.util.List;

public class ImprintObjectResponseDeserializer extends ObjectResponseDeserializer<Imprint> {

    public ImprintObjectResponseDeserializer() {
        super(Imprint.class);
    }

    @Override
    protected GsonBuilder createGsonBuilder() {
        GsonBuilder gsonBuilder = super.createGsonBuilder();
        // Calling super first keeps the Calendar, DateTime and poll item adapters. The type token
        // then registers the list adapter for exactly List<ImprintComponent>.
        gsonBuilder.registerTypeAdapter(new TypeTokenComponent<List<ImprintComponent>>() {
        }.getType(), new ImprintComponentListDeserializer());

        return gsonBuilder;
    }
}
