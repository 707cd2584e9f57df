package de.rensavo.bvbandroid.bvb.notifications.models;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a push payload: a tag and its data.
 */
public class PushEnvelope {
    /**
     * Holds News, Match, null or a generic Gson value, depending on the tag handling in
     * DataDeserializer.
     */
    @SerializedName("data")
    Object data;

    @SerializedName("tag")
    @Nullable
    String tag;

    public Object getData() {
        return data;
    }

    @Nullable
    public String getTag() {
        return tag;
    }
}
