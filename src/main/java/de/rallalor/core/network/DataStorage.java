/*
 * Persists objects as Base64-encoded JSON strings in one private SharedPreferences file and reads
 * them back. put serializes with a Gson that carries custom adapters, encodes the text and applies
 * the edit. get and getList fetch the string, decode it and parse it as a class or a generic type.
 * Reads yield null for a missing key or unparseable content, and writing null deletes the key.
 */
package de.rallalor.core.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.rallalor.core.api.deserializer.ActivityItemDeserializer;
import de.rallalor.core.api.deserializer.DataPrivacyComponentListDeserializer;
import de.rallalor.core.api.deserializer.ImprintComponentListDeserializer;
import de.rallalor.core.api.deserializer.JsonCalendarDeserializer;
import de.rallalor.core.api.deserializer.JsonDateTimeDeserializer;
import de.rallalor.core.api.deserializer.PollItemDeserializer;
import de.rallalor.core.api.deserializer.SocialNewsDeserializer;
import de.rallalor.core.api.deserializer.TypeTokenComponent;
import de.rallalor.core.api.models.network.imprint.Imprint;
import de.rallalor.core.api.models.network.imprint.ImprintComponent;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.api.models.network.polls.PollFragmentPollItem;
import de.rallalor.core.api.models.network.privacy.DataPrivacy;
import de.rallalor.core.api.models.network.privacy.DataPrivacyComponent;
import de.rallalor.core.api.models.network.social.SocialNews;
import de.rallalor.core.api.serializer.ActivityItemSerializer;
import de.rallalor.core.api.serializer.DataPrivacySerializer;
import de.rallalor.core.api.serializer.ImprintSerializer;
import de.rallalor.core.api.serializer.JsonCalendarSerializer;
import de.rallalor.core.api.serializer.JsonDateTimeSerializer;
import de.rallalor.core.api.serializer.PollItemSerializer;
import de.rallalor.core.api.serializer.SocialNewsSerializer;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

public class DataStorage {
    @NonNull
    private final Context context;
    /**
     * Built per instance, so every new DataStorage configures all the adapters again.
     */
    @NonNull
    private final Gson gson;

    public DataStorage(@NonNull Context context) {
        this.context = context;
        gson = createGson();
    }

    /**
     * Registers custom serializers for writes and custom deserializers for reads; hierarchy
     * adapters also cover subclasses of Calendar and AbstractActivityItem, while the rest match
     * only their exact type.
     */
    private Gson createGson() {
        GsonBuilder builder = new GsonBuilder();

        // serialize
        builder.registerTypeHierarchyAdapter(Calendar.class, new JsonCalendarSerializer());
        builder.registerTypeAdapter(DateTime.class, new JsonDateTimeSerializer());
        builder.registerTypeAdapter(SocialNews.class, new SocialNewsSerializer());
        builder.registerTypeAdapter(PollFragmentPollItem.class, new PollItemSerializer());
        builder.registerTypeHierarchyAdapter(AbstractActivityItem.class, new ActivityItemSerializer());
        builder.registerTypeAdapter(DataPrivacy.class, new DataPrivacySerializer());
        builder.registerTypeAdapter(Imprint.class, new ImprintSerializer());
        // deserialize
        builder.registerTypeHierarchyAdapter(Calendar.class, new JsonCalendarDeserializer());
        builder.registerTypeAdapter(DateTime.class, new JsonDateTimeDeserializer());
        builder.registerTypeAdapter(SocialNews.class, new SocialNewsDeserializer());
        builder.registerTypeAdapter(PollFragmentPollItem.class, new PollItemDeserializer());
        builder.registerTypeHierarchyAdapter(AbstractActivityItem.class, new ActivityItemDeserializer());
        // Keyed by exact generic List types obtained from TypeTokenComponent, so only values
        // declared with those list types reach these two adapters.
        builder.registerTypeAdapter(new TypeTokenComponent<List<DataPrivacyComponent>>() {}.getType(), new DataPrivacyComponentListDeserializer());
        builder.registerTypeAdapter(new TypeTokenComponent<List<ImprintComponent>>() {}.getType(), new ImprintComponentListDeserializer());

        return builder.create();
    }

    @NonNull
    private static String decodeBase64(@NonNull String value) {
        // Converts bytes with the platform default charset, the same one encodeBase64 uses.
        return new String(Base64.decode(value, Base64.NO_WRAP));
    }

    @NonNull
    private static String encodeBase64(@NonNull String value) {
        // NO_WRAP keeps line breaks out of the stored text.
        return new String(Base64.encode(value.getBytes(), Base64.NO_WRAP));
    }

    @NonNull
    private SharedPreferences getPreferences() {
        // Every instance opens the same file name in private mode, so all DataStorage objects
        // share one store.
        return context.getSharedPreferences("dataStorage_cache", Context.MODE_PRIVATE);
    }

    @Nullable
    private <T> T readObject(@NonNull String key, @NonNull Class<T> clazz, SharedPreferences preferences) {
        String json = readString(key, preferences);
        // A missing key returns null before Gson is involved.
        if (json == null) {
            return null;
        }

        try {
            // Parse failures are logged with the raw JSON and turned into null; the bad entry
            // stays stored and fails again on the next read.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.e("DataStorage", "Could not parse stored object: " + e.getMessage() + " ## "
                    + json);
            return null;
        }
    }

    @Nullable
    private <T> List<T> readList(@NonNull String key, Type type, SharedPreferences preferences) {
        String json = readString(key, preferences);
        if (json == null) {
            return null;
        }

        try {
            //noinspection unchecked
            return (List<T>) gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e("DataStorage", "Could not parse stored object: " + e.getMessage() + " ## "
                    + json);
            return null;
        }
    }

    @Nullable
    private String readString(String key, SharedPreferences preferences) {
        String encodedValue = preferences.getString(key, null);
        if (encodedValue == null) {
            return null;
        }
        return decodeBase64(encodedValue);
    }

    private void writeObject(@NonNull String key, @Nullable Object value, @NonNull Class type, SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null value deletes the key rather than storing the JSON text null.
        if (value == null) {
            editor.remove(key);
        } else {
            try {
                // If this throws, nothing is put, so the previous value under the key survives and
                // apply commits no change for it.
                String json = gson.toJson(value, type);
                editor.putString(key, encodeBase64(json));

            } catch (Exception e) {
                Log.e("DataStorage", "Failed to store for:" + key + ". Could not encode object "
                        + value + " as json: " + e.getMessage());
            }
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();
    }

    @Nullable
    public <T> T get(@NonNull String key, @NonNull Class<T> clazz) {
        return readObject(key, clazz, getPreferences());
    }

    @Nullable
    public <T> List<T> getList(@NonNull String key, Type type) {
        return readList(key, type, getPreferences());
    }

    /**
     * type is the class Gson serializes against; CacheOnSubscribe passes each value's runtime
     * class.
     */
    public void put(@NonNull String key, @Nullable Object value, @NonNull Class type) {
        writeObject(key, value, type, getPreferences());
    }
}
