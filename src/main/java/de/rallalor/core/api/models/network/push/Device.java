/*
 * Describes a push-registered device: its id, push tag list, locale and a fixed type. Both
 * constructors replace a null tag list with an empty one, so getPushTags never returns null. The
 * first constructor takes the locale from Locale.getDefault(); the second takes it from the
 * caller.
 */
package de.rallalor.core.api.models.network.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Locale;

public class Device {

    @SerializedName("id")
    String id;

    @NonNull
    @SerializedName("tags")
    ArrayList<String> pushTags;

    @SerializedName("locale")
    String mLocale;

    /**
     * A compile-time constant, so this is already "gcm" here even though TYPE_ANDROID is declared
     * below.
     */
    @SerializedName("type")
    final String type = TYPE_ANDROID;

    static private final String TYPE_ANDROID = "gcm";

    public Device(@NonNull String id, @Nullable ArrayList<String> pushTags) {
        this.id = id;
        this.pushTags = pushTags == null ? new ArrayList<>() : pushTags;
        this.mLocale = Locale.getDefault().toString();
    }

    public Device(@NonNull String id, @Nullable ArrayList<String> pushTags, @NonNull String locale) {
        this.id = id;
        this.pushTags = pushTags == null ? new ArrayList<>() : pushTags;
        this.mLocale = locale;
    }

    public String getId() {
        return id;
    }

    @NonNull
    public ArrayList<String> getPushTags() {
        return pushTags;
    }

    @Override
    public String toString() {
        // Joins id, locale and the list's own toString, e.g. "abc,de_DE,[news, sport]".
        return id + "," + mLocale + "," + pushTags;
    }
}
