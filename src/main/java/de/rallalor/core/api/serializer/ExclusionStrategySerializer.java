/*
 * Gson exclusion strategy that skips any field whose name equals the given name, in every class of
 * the serialized graph, and never skips a whole class.
 */
package de.rallalor.core.api.serializer;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class ExclusionStrategySerializer implements ExclusionStrategy {

    private String name;

    ExclusionStrategySerializer(String name){
        this.name = name;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return (f.getName().equals(name));
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
