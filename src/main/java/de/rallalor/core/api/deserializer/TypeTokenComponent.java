/*
 * Empty TypeToken subclass whose anonymous instances capture generic list types for adapter
 * registration.
 */
package de.rallalor.core.api.deserializer;

import com.google.gson.reflect.TypeToken;

public class TypeTokenComponent<T> extends TypeToken<T> {
}
