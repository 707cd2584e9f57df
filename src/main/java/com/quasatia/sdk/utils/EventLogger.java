/*
 * Turns SDK events into string attribute maps and passes them to AnalyticsQueue.recordEvent. The
 * id and URL variants put their single value under "pressageId" or "url". The pressage variants
 * copy id, group and sender number from the pressage. Each *Event method is its *Error counterpart
 * with a null error, and an error is added as its toString() under "error".
 */
package com.quasatia.sdk.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the SDK, queued and sent by AnalyticsQueue. An error event carries the error text.
 */
public class EventLogger {

    public static void logIdEvent(Context context, String event, String pressageId) {
        logIdError(context, event, pressageId, null);
    }

    public static void logIdError(Context context, String event, String pressageId, Throwable error) {
        record(context, event, "pressageId", pressageId, error);
    }

    public static void logUrlEvent(Context context, String event, String url) {
        logUrlError(context, event, url, null);
    }

    public static void logUrlError(Context context, String event, String url, Throwable error) {
        record(context, event, "url", url, error);
    }

    public static void logPressageEvent(Context context, String event, Pressage pressage) {
        logPressageError(context, event, pressage, null);
    }

    public static void logPressageError(Context context, String event, Pressage pressage, Throwable error) {
        AnalyticsQueue.getInstance().recordEvent(context, event, attributes(pressage, error));
    }

    /**
     * previous must not be null; its id is stored as "previousPressageId" next to the attributes
     * of the current pressage.
     */
    public static void logPressagePairEvent(Context context, String event, Pressage previous, Pressage pressage) {
        Map<String, String> attributes = attributes(pressage, null);
        attributes.put("previousPressageId", previous.pressageId);
        AnalyticsQueue.getInstance().recordEvent(context, event, attributes);
    }

    private static void record(Context context, String event, String key, String value, Throwable error) {
        Map<String, String> attributes = new HashMap<>();
        // value may be null; the HashMap keeps it as a null attribute.
        attributes.put(key, value);
        if (error != null) {
            attributes.put("error", error.toString());
        }
        AnalyticsQueue.getInstance().recordEvent(context, event, attributes);
    }

    private static Map<String, String> attributes(Pressage pressage, Throwable error) {
        Map<String, String> attributes = new HashMap<>();
        // With a null pressage the event is still recorded, carrying only the error attribute if
        // there is one.
        if (pressage != null) {
            attributes.put("pressageId", pressage.pressageId);
            attributes.put("groupId", pressage.groupId);
            attributes.put("senderNumber", pressage.senderNumber);
        }
        if (error != null) {
            attributes.put("error", error.toString());
        }
        return attributes;
    }
}
